/*
 * Robolectric tests of the WebView side of MainActivity. They cover the request interceptor, which
 * serves bundled assets and proxies other hosts with CORS headers. They also cover pushing
 * settings and a pending PDF on page finish, PDF links in intents, the native upload bridge,
 * closing the document with Back, permission decisions and the Onyx refresh mode. The helpers
 * start the activity with an optional link and hand built requests straight to the WebViewClient.
 * They also run a local HTTP server on a free port that keeps the last request body; stopServer
 * shuts it down after each test.
 */
package org.welsato.modifpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.onyx.android.sdk.api.device.epd.EpdController;
import com.onyx.android.sdk.api.device.epd.UpdateMode;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    /**
     * The bundled page URL with app=1, which the activity loads at start and after closing a
     * document.
     */
    static final String PAGE = "https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1";
    MainActivity activity;
    ShadowWebView web;
    HttpServer server;
    String received;

    MainActivity start(String link) {
        // A null link starts the activity like a launcher; any other string becomes a VIEW intent
        // that carries it.
        Intent intent = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        web = shadowOf(activity.webView);
        return activity;
    }

    WebResourceResponse fetch(String method, String url) {
        // Only the URL and the method vary. The other request fields are fixed, so the calls
        // differ by those two alone.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return method; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // The test calls the interceptor directly because Robolectric's WebView issues no requests
        // of its own.
        return web.getWebViewClient().shouldInterceptRequest(activity.webView, request);
    }

    String serve(int status, String contentType, String body) throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the base
        // URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the most recent request body is kept, so each test reads it right after the
            // call it checks.
            received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", contentType);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which the empty 500 reply needs;
            // otherwise the exact byte count is declared.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // server is null in tests that never call serve.
        if (server != null) server.stop(0);
    }

    @Test
    public void bundledAssetsAreServedWithTheirMimeType() throws Exception {
        start(null);
        WebResourceResponse page = fetch("GET", "https://appassets.androidplatform.net/assets/modifpdf/index.html");
        assertEquals("text/html", page.getMimeType());
        String html = new String(page.getData().readAllBytes(), StandardCharsets.UTF_8);
        // The bundled page must define the four functions the activity calls by name from its
        // injected scripts.
        for (String function : new String[] {"joinSessionWithPin", "loadPdfFromUrl", "setTheme", "setStylusMode"}) {
            assertTrue(function, html.contains("function " + function + "("));
        }
        assertEquals("text/javascript", fetch("GET", "https://appassets.androidplatform.net/assets/modifpdf/pdf.min.js").getMimeType());
        // An asset that is not bundled still gives a response object, with null type and data, so
        // the WebView uses that empty answer and does not go to the network.
        WebResourceResponse missing = fetch("GET", "https://appassets.androidplatform.net/assets/modifpdf/absent.css");
        assertNull(missing.getMimeType());
        assertNull(missing.getData());
    }

    @Test
    public void pageFinishedPushesTheSettingsThenThePendingPdf() {
        start(null);
        WebViewClient client = web.getWebViewClient();
        // The first finish sets pageReady and pushes the default server URL and the eink theme.
        client.onPageFinished(activity.webView, PAGE);
        assertTrue(activity.pageReady);
        assertTrue(web.getLastEvaluatedJavascript().contains("'modifpdf_server_url', \"https://pdf-relay.example/modifpdf\""));
        assertTrue(web.getLastEvaluatedJavascript().contains("setTheme(\"eink\")"));
        // With a PDF pending, a second finish ends with the loadPdfFromUrl call as the last
        // script, after the settings, and shows the document view.
        activity.pendingPdfUrl = "https://exemple.fr/a.pdf";
        client.onPageFinished(activity.webView, PAGE);
        assertEquals("if (typeof loadPdfFromUrl === 'function') { loadPdfFromUrl(\"https://exemple.fr/a.pdf\"); }", web.getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, activity.webView.getVisibility());
    }

    @Test
    public void pdfLinksOpenTheDocumentAndOtherLinksChangeNothing() throws Exception {
        String pdf = "https://exemple.fr/docs/plan.pdf";
        for (String link : new String[] {"https://exemple.fr/ouvrir?f=" + pdf, "modifpdf://" + pdf, pdf}) {
            start(link);
            // Each form loads the page with &f= and the percent-encoded PDF URL, where ':' and '/'
            // become %3A and %2F. The document view shows before the page finishes.
            assertEquals(link, PAGE + "&f=" + URLEncoder.encode(pdf, "UTF-8"), web.getLastLoadedUrl());
            assertEquals(link, View.VISIBLE, activity.webView.getVisibility());
        }
        web.getWebViewClient().onPageFinished(activity.webView, web.getLastLoadedUrl());
        // On a finished page, a new intent's PDF is sent straight to loadPdfFromUrl.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("modifpdf://https://exemple.fr/b.pdf")));
        assertTrue(web.getLastEvaluatedJavascript().contains("loadPdfFromUrl(\"https://exemple.fr/b.pdf\")"));

        // A link that is not a PDF loads the plain page, keeps the PIN screen and leaves no
        // pending PDF.
        start("https://exemple.fr/page.html");
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertNull(activity.pendingPdfUrl);
    }

    @Test
    public void proxyFetchesOtherHostsWithCors() throws Exception {
        start(null);
        // The charset parameter is there to show that the proxy reports only the bare MIME type.
        String base = serve(200, "application/pdf; charset=binary", "%PDF-1.4");
        WebResourceResponse response = fetch("GET", base + "/file?code=1");
        assertEquals("application/pdf", response.getMimeType());
        // Proxied responses allow the bundled page's origin, so the page's script can read them.
        assertEquals("https://appassets.androidplatform.net", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("%PDF-1.4", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
        // A preflight OPTIONS request gets status 200 with the same origin header.
        WebResourceResponse options = fetch("OPTIONS", base + "/file");
        assertEquals(200, options.getStatusCode());
        assertEquals("https://appassets.androidplatform.net", options.getResponseHeaders().get("Access-Control-Allow-Origin"));
        // POST is not intercepted: a null result leaves the request to the WebView.
        assertNull(fetch("POST", base + "/upload"));
    }

    @Test
    public void nativeUploadPostsTheJsonAndReportsErrors() throws Exception {
        start(null);
        MainActivity.WebAppInterface bridge = (MainActivity.WebAppInterface) web.getJavascriptInterface("AndroidApp");
        // The server's root context answers any path, so this test does not depend on how the
        // stored base is joined with "/upload".
        activity.prefs.edit().putString("server_url", serve(200, "application/json", "{\"ok\":true}") + "/modifpdf/").apply();
        // The server's JSON body comes back to the page unchanged.
        assertEquals("{\"ok\":true}", bridge.uploadFileToServerNative("/upload", "C42", "pw", "[]", "JVBERi0="));
        // The request body is JSON. Its path, password, annotations_json and pdf_base64 fields
        // come from the second to fifth arguments; the first argument is the endpoint.
        JSONObject sent = new JSONObject(received);
        assertEquals("C42", sent.getString("path"));
        assertEquals("pw", sent.getString("password"));
        assertEquals("[]", sent.getString("annotations_json"));
        assertEquals("JVBERi0=", sent.getString("pdf_base64"));

        server.stop(0);
        String failing = serve(500, "text/plain", "");
        // An empty 500 reply becomes ok:false with the status in the error text, and here the
        // first argument is a full URL.
        assertEquals("{\"ok\":false,\"error\":\"Erreur HTTP 500\"}", bridge.uploadFileToServerNative(failing + "/upload", "C42", "pw", "[]", ""));

        // Opening and closing a socket gives a port with nothing listening, so the connection
        // fails and reaches the network-error branch.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        String answer = bridge.uploadFileToServerNative("http://127.0.0.1:" + socket.getLocalPort() + "/upload", "C42", "", "[]", "");
        JSONObject error = new JSONObject(answer);
        assertFalse(error.getBoolean("ok"));
        // Only the prefix is checked, because the rest of the message comes from the failed
        // connection.
        assertTrue(error.getString("error").startsWith("Erreur réseau native: "));
    }

    @Test
    public void backAsksBeforeClosingTheDocumentThenLeaves() {
        start(null);
        ((MainActivity.WebAppInterface) web.getJavascriptInterface("AndroidApp")).onConnectionSuccess();
        // Text left in the PIN field must be cleared by closing the document.
        activity.pinField.setText("12");
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the dialog click runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.webView.getVisibility());
        assertEquals(View.VISIBLE, activity.pinContainer.getVisibility());
        assertEquals("", activity.pinField.getText().toString());
        assertFalse(activity.pageReady);
        // The bundled page is loaded again, and pageReady stays false until it reports finished.
        assertEquals(PAGE, web.getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        // Back on the PIN screen finishes the activity with no dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionRequestsOfTheAppAreGrantedOthersDenied() {
        start(null);
        String[] asked = {PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        // One-element arrays act as mutable holders that the anonymous request below can write to.
        String[][] granted = new String[1][];
        boolean[] denied = new boolean[1];
        // A foreign origin is tried first, then the bundled page. The first is denied and leaves
        // granted[0] null; the second is granted exactly the resources it asked for.
        for (String origin : new String[] {"https://exemple.fr/", PAGE}) {
            web.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
                public Uri getOrigin() { return Uri.parse(origin); }
                public String[] getResources() { return asked; }
                public void grant(String[] resources) { granted[0] = resources; }
                public void deny() { denied[0] = true; }
            });
            // origin == PAGE compares references and is true only for the array element that is
            // the PAGE constant. The decision needs no idle because runOnUiThread runs at once on
            // the UI thread.
            assertEquals(origin, origin == PAGE, granted[0] != null);
        }
        assertTrue(denied[0]);
        assertArrayEquals(asked, granted[0]);
    }

    @Test
    public void onyxDevicesGetTheFastRefreshMode() {
        // The static record is reset so that a value left by another test cannot satisfy the
        // check.
        EpdController.mode = null;
        // Only a device whose manufacturer reads Onyx gets the ANIMATION update mode, and startup
        // applies it to the WebView.
        ShadowBuild.setManufacturer("Onyx");
        start(null);
        assertEquals(UpdateMode.ANIMATION, EpdController.mode);
        assertTrue(EpdController.view == activity.webView);
    }
}
