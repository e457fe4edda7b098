/*
 * Robolectric tests of startup. The activity opens on the PIN screen with the bundled page loaded,
 * the bridge registered, the default server URL seeded, the PIN focused, the screen kept on and
 * the system bars revealable by swipe. The second test checks that the soft keyboard is requested
 * again after a resume and when the window regains focus.
 */
package org.welsato.modifpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInputMethodManager;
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
        // The default URL is already in the preferences after setup, though the test writes
        // nothing.
        assertEquals("https://pdf-relay.example/modifpdf", activity.prefs.getString("server_url", ""));
        assertTrue(activity.pinField.hasFocus());
        // FLAG_KEEP_SCREEN_ON must be among the window flags; other bits are ignored by the mask.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // This is the swipe behaviour InsetsHelper sets on the controller.
        assertEquals(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE, activity.getWindow().getInsetsController().getSystemBarsBehavior());
    }

    @Test
    public void resumeAndWindowFocusAskForTheKeyboardAgain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        // Every keyboard check follows an idle of the main looper, so any posted keyboard request
        // has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.isSoftInputVisible());
        // Hiding first means each later assertion proves a new request, not the one left over from
        // startup.
        activity.hideKeyboard();
        // Pausing then resuming drives onResume, the first trigger under test.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.isSoftInputVisible());
        activity.hideKeyboard();
        // Window focus is the second trigger, called directly without a lifecycle change.
        activity.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(keyboard.isSoftInputVisible());
    }
}
