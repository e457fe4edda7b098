/*
 * Robolectric tests of the PIN screen. They cover connecting by button, by Enter and by the sixth
 * digit, the prompt for a blank PIN, and the JavaScript bridge callbacks that switch between the
 * PIN and document views. Each test starts the activity and reports the page as finished, which
 * puts it in the state it reaches after a real load. The tests read the evaluated script back
 * through the WebView shadow.
 */
package org.welsato.modifpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PinScreenTest {
    MainActivity activity;
    ShadowWebView web;

    @Before
    public void startWithPageReady() {
        activity = Robolectric.setupActivity(MainActivity.class);
        web = shadowOf(activity.webView);
        // The shadow never finishes a load by itself, so the test calls onPageFinished with the
        // URL the activity last loaded.
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
    }

    @Test
    public void connectButtonJoinsTheSessionAndSavesThePin() {
        activity.pinField.setText(" 4821 ");
        activity.connectButton.performClick();
        // The PIN arrives trimmed and double-quoted inside a guarded call that does nothing if the
        // page lacks the function.
        assertEquals("if (typeof joinSessionWithPin === 'function') { joinSessionWithPin(\"4821\"); }", web.getLastEvaluatedJavascript());
        assertEquals("4821", activity.prefs.getString("last_pin", null));
        assertEquals("Connexion au PC (PIN 4821)...", activity.statusText.getText().toString());
    }

    @Test
    public void emptyPinShowsAMessageAndDoesNotConnect() {
        activity.pinField.setText("  ");
        activity.connectButton.performClick();
        assertEquals("Veuillez saisir le PIN affiché sur le PC.", activity.statusText.getText().toString());
        assertEquals(View.VISIBLE, activity.statusText.getVisibility());
        // This checks the content of the last script, not its absence, because the finished page
        // load has already evaluated the settings script.
        assertFalse(web.getLastEvaluatedJavascript().contains("joinSessionWithPin"));
        // last_pin is written only when a connection is attempted, so a blank PIN leaves it unset.
        assertNull(activity.prefs.getString("last_pin", null));
        assertTrue(activity.pinField.hasFocus());
    }

    @Test
    public void enterKeyAndSixthDigitConnect() {
        activity.pinField.setText("12");
        // Enter connects even with only two digits; the six-digit rule applies only to typing.
        activity.pinField.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(web.getLastEvaluatedJavascript().contains("joinSessionWithPin(\"12\")"));
        // Setting six digits with no key press connects through the text watcher.
        activity.pinField.setText("123456");
        assertTrue(web.getLastEvaluatedJavascript().contains("joinSessionWithPin(\"123456\")"));
    }

    @Test
    public void bridgeSuccessShowsTheDocumentAndFailureThePinScreen() {
        // The bridge is the object the activity registered under the name "AndroidApp", called
        // here as the page would call it.
        MainActivity.WebAppInterface bridge = (MainActivity.WebAppInterface) web.getJavascriptInterface("AndroidApp");
        bridge.onConnectionSuccess();
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
        assertEquals(View.GONE, activity.pinContainer.getVisibility());
        assertEquals(View.GONE, activity.statusText.getVisibility());

        bridge.onConnectionFailed("PIN inconnu");
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.pinContainer.getVisibility());
        assertEquals("Échec de la connexion : PIN inconnu", activity.statusText.getText().toString());
        // Queued main-thread work runs before the focus check, so anything the failure path posts
        // has taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.pinField.hasFocus());
    }
}
