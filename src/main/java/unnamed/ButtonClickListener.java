/*
 * Click handler whose kind picks the action. Kind 0 opens the settings dialog. Any other value
 * reads the PIN field and connects with it, or shows a prompt and refocuses the field when the PIN
 * is blank.
 */
package unnamed;

import android.view.View;

import org.welsato.modifpdf.MainActivity;

public final class ButtonClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public ButtonClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.showSettingsDialog();
                return;
            default:
                // Trimming makes a PIN of only spaces count as empty, and " 4821 " is sent as
                // "4821".
                String pin = activity.pinField.getText().toString().trim();
                if (pin.isEmpty()) {
                    activity.statusText.setVisibility(View.VISIBLE);
                    activity.statusText.setText("Veuillez saisir le PIN affiché sur le PC.");
                    // Refocusing keeps the user on the PIN field so they can type straight away.
                    // The status line stays visible with the prompt.
                    activity.focusPinField();
                    return;
                }
                activity.connectWithPin(pin);
                return;
        }
    }
}
