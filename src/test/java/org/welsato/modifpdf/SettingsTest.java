/*
 * Robolectric tests of the settings dialog. Saving writes four preferences, pushes the stylus mode
 * to the page and closes the dialog. A blank URL keeps both the dialog and the preferences. The
 * stylus note follows the radio choice, and the page bridge opens a new dialog. Setup opens the
 * dialog with the settings button and takes its SaveSettingsListener from the positive button. The
 * listener's public fields give the tests the dialog's inputs.
 */
package org.welsato.modifpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AppAlertDialog;
import unnamed.SaveSettingsListener;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    MainActivity activity;
    ShadowWebView web;
    AppAlertDialog dialog;
    SaveSettingsListener form;

    @Before
    public void openSettings() {
        activity = Robolectric.setupActivity(MainActivity.class);
        web = shadowOf(activity.webView);
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        activity.settingsButton.performClick();
        dialog = (AppAlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // This cast holds only while the positive button's listener is the SaveSettingsListener
        // itself.
        form = (SaveSettingsListener) shadowOf(dialog.controller.positiveButton).getOnClickListener();
    }

    @Test
    public void saveStoresThePrefsPushesThemAndCloses() {
        form.urlInput.setText(" http://127.0.0.1:8080/modifpdf ");
        form.passwordInput.setText("secret");
        form.radioDark.setChecked(true);
        form.stylusCapacitive.setChecked(true);
        // Clicking the real button, not calling onClick, also proves that the listener is attached
        // to it.
        dialog.controller.positiveButton.performClick();
        // The leading and trailing spaces typed above are gone from the stored URL.
        assertEquals("http://127.0.0.1:8080/modifpdf", activity.prefs.getString("server_url", ""));
        assertEquals("secret", activity.prefs.getString("server_password", ""));
        assertEquals("dark", activity.prefs.getString("app_theme", ""));
        assertEquals("capacitive", activity.prefs.getString("app_stylus_mode", ""));
        // The new stylus mode reaches the page in the same click, with no reload.
        assertTrue(web.getLastEvaluatedJavascript().contains("setStylusMode(\"capacitive\")"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyUrlKeepsTheDialogAndThePrefs() {
        form.urlInput.setText("  ");
        form.radioLight.setChecked(true);
        dialog.controller.positiveButton.performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(form.urlInput.getError());
        // The stored URL is still the default seeded at startup, which proves nothing was written.
        assertEquals("https://pdf-relay.example/modifpdf", activity.prefs.getString("server_url", ""));
        // Nothing writes app_theme before a save, so its absence shows the light choice was never
        // stored.
        assertFalse(activity.prefs.contains("app_theme"));
    }

    @Test
    public void noteFollowsTheStylusChoice() {
        // The note is found by position: it is the last child of the layout that holds the stylus
        // radio group.
        LinearLayout layout = (LinearLayout) form.stylusCapacitive.getParent().getParent();
        TextView note = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        // The note starts with the Wacom wording, so the capacitive button starts unchecked.
        assertTrue(note.getText().toString().contains("seul le stylet"));
        form.stylusCapacitive.setChecked(true);
        // The note changes as soon as the radio is checked, with no save, through the group's
        // change listener.
        assertTrue(note.getText().toString().contains("le doigt dessine"));
    }

    @Test
    public void thePageOpensTheSameDialog() {
        // The setup dialog is dismissed first so the checks below can only pass on a dialog opened
        // by the page.
        dialog.dismiss();
        ((MainActivity.WebAppInterface) web.getJavascriptInterface("AndroidApp")).openSettings();
        AppAlertDialog opened = (AppAlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The page builds a new dialog each time, with the same Save button.
        assertTrue(opened != dialog && opened.isShowing());
        assertTrue(opened.controller.positiveButton.getText().toString().equals("Enregistrer"));
    }
}
