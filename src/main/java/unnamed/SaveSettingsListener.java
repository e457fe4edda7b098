/*
 * Positive-button handler of the settings dialog. It checks the server URL, writes the URL,
 * password, theme and stylus mode to the activity's preferences, pushes the configuration to the
 * WebView and closes the dialog. A blank URL keeps the dialog open and leaves every preference as
 * it was. Its public fields expose the dialog's inputs, which SettingsTest reads through them.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import org.welsato.modifpdf.MainActivity;

public final class SaveSettingsListener implements View.OnClickListener {
    public final MainActivity activity;
    public final EditText urlInput;
    public final EditText passwordInput;
    public final RadioButton radioLight;
    public final RadioButton radioDark;
    public final RadioButton stylusCapacitive;
    public final AppAlertDialog dialog;

    public SaveSettingsListener(MainActivity activity, EditText urlInput, EditText passwordInput, RadioButton radioLight,
                                RadioButton radioDark, RadioButton stylusCapacitive, AppAlertDialog dialog) {
        this.activity = activity;
        this.urlInput = urlInput;
        this.passwordInput = passwordInput;
        this.radioLight = radioLight;
        this.radioDark = radioDark;
        this.stylusCapacitive = stylusCapacitive;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String url = urlInput.getText().toString().trim();
        // Returning here, before the editor is opened, means a failed check writes nothing, not
        // even the theme or stylus choice.
        if (url.isEmpty()) {
            urlInput.setError("L'URL du serveur est obligatoire.");
            return;
        }
        // The theme falls back to "eink" whenever neither light nor dark is checked, for example
        // with the third radio button selected.
        String theme = radioLight.isChecked() ? "light" : radioDark.isChecked() ? "dark" : "eink";
        // apply() updates the in-memory preferences at once and writes to disk later. Readers
        // after this call already see the new values.
        activity.prefs.edit()
                .putString("server_url", url)
                .putString("server_password", passwordInput.getText().toString().trim())
                .putString("app_theme", theme)
                .putString("app_stylus_mode", stylusCapacitive.isChecked() ? "capacitive" : "wacom")
                .apply();
        activity.applyConfigToWebView();
        // The dialog is dismissed only after the push, so the page already has the new settings
        // when the dismiss listener runs.
        dialog.dismiss();
    }
}
