/*
 * Runnable with two modes picked by kind. Kind 0 shows the WebView in place of the PIN screen and
 * the status line. Any other value passes the PIN field to SwitchRunnable with its case 5.
 */
package unnamed;

import android.view.View;

import org.welsato.modifpdf.MainActivity;

public final class KeyboardTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public KeyboardTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Vue document : l'écran PIN et le statut laissent la place à la WebView
                activity.pinContainer.setVisibility(View.GONE);
                activity.statusText.setVisibility(View.GONE);
                activity.webView.setVisibility(View.VISIBLE);
                return;
            default:
                new SwitchRunnable(5, activity.pinField).run();
                return;
        }
    }
}
