package org.welsato.modifpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsPinScreenAndLoadsWebApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(View.VISIBLE, activity.pinContainer.getVisibility());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals("https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1", web.getLastLoadedUrl());
        assertNotNull(web.getJavascriptInterface("AndroidApp"));
        assertEquals("https://pdf-relay.example/modifpdf", activity.prefs.getString("server_url", ""));
        assertTrue(activity.pinField.hasFocus());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
