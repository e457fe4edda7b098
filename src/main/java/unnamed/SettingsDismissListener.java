/*
 * When the settings dialog is dismissed, focus goes back to the PIN field, but only while the PIN
 * screen is visible. Closing the dialog over the document view leaves focus alone.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import org.welsato.modifpdf.MainActivity;

public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final MainActivity activity;

    public SettingsDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (activity.pinContainer.getVisibility() == View.VISIBLE) {
            activity.focusPinField();
        }
    }
}
