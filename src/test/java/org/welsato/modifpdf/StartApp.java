/*
 * Runs the whole app once under Robolectric as a launcher, not as a check; it asserts nothing.
 * Optional system properties choose a link to open and a server URL. The run then renders the
 * window to a PNG and prints which screen shows, the status, the loaded URL and the last
 * JavaScript.
 */
package org.welsato.modifpdf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/** Démarre l'application sous Robolectric (README) : mvn -q test -Dtest=StartApp [-Dlink=URL] [-Dserver=URL]. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w600dp-h900dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        String link = System.getProperty("link", "");
        // A non-empty link property turns the start into a VIEW intent, as if another app had
        // opened the link.
        if (!link.isEmpty()) intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        String server = System.getProperty("server", "");
        if (!server.isEmpty()) {
            // The URL is committed synchronously before the activity is built, so startup already
            // finds it. It takes effect only if "ModifPdfPrefs" is the file MainActivity reads.
            RuntimeEnvironment.getApplication().getSharedPreferences("ModifPdfPrefs", 0).edit().putString("server_url", server).commit();
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(activity.webView);
        // La WebView de Robolectric ne charge rien : la fin de chargement est signalée comme le ferait la WebView
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        View root = activity.getWindow().getDecorView();
        // The Config qualifiers fix the window size, so the laid-out decor view has non-zero
        // dimensions for the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode, set on the class, is what makes this draw real pixels.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, normally the project root under Maven,
        // and each run overwrites the file.
        try (FileOutputStream out = new FileOutputStream("target/modifpdf.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The document view counts as shown only when the WebView is visible; otherwise the PIN
        // screen is reported.
        System.out.println("Écran : " + (activity.webView.getVisibility() == View.VISIBLE ? "document" : "PIN"));
        System.out.println("Statut : " + (activity.statusText.getVisibility() == View.VISIBLE ? activity.statusText.getText() : "(masqué)"));
        System.out.println("URL chargée : " + web.getLastLoadedUrl());
        System.out.println("Dernier JavaScript : " + web.getLastEvaluatedJavascript());
        System.out.println("Capture : target/modifpdf.png");
    }
}
