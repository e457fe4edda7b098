/*
 * Dialog button handler that closes the open document and returns to a fresh PIN screen. It clears
 * the ready flag and the pending PDF, swaps the WebView for the PIN container, empties the field
 * and reloads the bundled page.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import org.welsato.modifpdf.MainActivity;

public final class CloseDocumentListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public CloseDocumentListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Retour à l'écran PIN avec une page neuve
        activity.pageReady = false;
        // Clearing pendingPdfUrl matters because a finished page load pushes any pending PDF into
        // the page, so without this the closed document would open again.
        activity.pendingPdfUrl = null;
        activity.webView.setVisibility(View.GONE);
        activity.statusText.setVisibility(View.GONE);
        activity.pinContainer.setVisibility(View.VISIBLE);
        activity.pinField.setText("");
        // After this reload pageReady stays false until the page reports it has finished loading.
        activity.webView.loadUrl("https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1");
        activity.focusPinField();
    }
}
