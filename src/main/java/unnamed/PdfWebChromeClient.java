/*
 * Chrome client that sends every permission request from the page to the UI thread, where
 * SwitchRunnable case 3 decides it. WebViewTest shows that the bundled page is granted and other
 * origins are denied.
 */
package unnamed;

import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;

import org.welsato.modifpdf.MainActivity;

public final class PdfWebChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public PdfWebChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPermissionRequest(PermissionRequest request) {
        activity.runOnUiThread(new SwitchRunnable(3, request));
    }
}
