/*
 * Runnable for two UI updates picked by kind. Case 3 rewrites a note from the capacitive radio
 * button's state. Any other kind restores the PIN screen after a failed connection and shows the
 * reason. target and argument are cast to the types each case needs, so a mismatched pair throws
 * ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.welsato.modifpdf.MainActivity;

public final class UiTask implements Runnable {
    public final Object target;
    public final int kind;
    public final Object argument;

    public UiTask(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                // The note is rebuilt from the current check state, so running this after any
                // radio change keeps it in step with the choice.
                boolean capacitive = ((RadioButton) target).isChecked();
                ((TextView) argument).setText(capacitive
                        ? "Mode doigt : le doigt dessine aussi bien que le stylet."
                        : "Mode Wacom : seul le stylet dessine, le doigt fait défiler le document.");
                return;
            default:
                MainActivity activity = (MainActivity) target;
                activity.webView.setVisibility(View.GONE);
                activity.pinContainer.setVisibility(View.VISIBLE);
                activity.statusText.setVisibility(View.VISIBLE);
                // The argument is joined as text. For example, "PIN inconnu" gives "Échec de la
                // connexion : PIN inconnu", and a null argument shows "null".
                activity.statusText.setText("Échec de la connexion : " + argument);
                activity.focusPinField();
                return;
        }
    }
}
