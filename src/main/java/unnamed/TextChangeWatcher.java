/*
 * Text watcher on the PIN field that connects as soon as the trimmed text is exactly six digits.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;

import org.welsato.modifpdf.MainActivity;

public final class TextChangeWatcher extends SimpleTextWatcher {
    public final MainActivity activity;
    public final int kind;

    public TextChangeWatcher(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Le 6e chiffre saisi lance la connexion
        String pin = s.toString().trim();
        // A pasted " 123456 " also connects after trimming. Five digits, or text with letters,
        // waits for Enter or the button.
        if (pin.length() == 6 && TextUtils.isDigitsOnly(pin)) {
            activity.connectWithPin(pin);
        }
    }
}
