/*
 * Key listener that treats Enter or keypad Enter like the connect button. It reuses
 * ButtonClickListener kind 1, so a blank PIN gets the same prompt.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import org.welsato.modifpdf.MainActivity;

public final class PinKeyListener implements View.OnKeyListener {
    public final MainActivity activity;

    public PinKeyListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Key-up events and all other keys return false so the field handles them normally. Only
        // the down event connects, so one Enter press sends the PIN once.
        if (event.getAction() != KeyEvent.ACTION_DOWN
                || keyCode != KeyEvent.KEYCODE_ENTER && keyCode != KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return false;
        }
        new ButtonClickListener(activity, 1).onClick(view);
        return true;
    }
}
