/*
 * Runnable that picks one of two UI actions by kind. Kind 0 opens the settings dialog. Any other
 * value switches to the document view through KeyboardTask kind 0 and then hides the soft
 * keyboard.
 */
package unnamed;

import org.welsato.modifpdf.MainActivity;

public final class BridgeTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public BridgeTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.showSettingsDialog();
                return;
            default:
                new KeyboardTask(activity, 0).run();
                activity.hideKeyboard();
                return;
        }
    }
}
