/*
 * Intercepts the main activity's WebView requests. A request that matches an asset loader rule is
 * answered from the app's bundled assets. Other http or https GET and HEAD requests, to any host
 * but the app-assets origin, are fetched with HttpURLConnection and returned with CORS headers
 * that name that origin. OPTIONS preflights are answered locally, and other methods and failures
 * return null so the WebView loads the request itself. When a page finishes loading, the activity
 * is marked ready and configured, and a pending PDF URL is handed once to the page script.
 */
package unnamed;

import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.welsato.modifpdf.MainActivity;

public final class PdfWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public PdfWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        Uri requestUrl = webResourceRequest.getUrl();
        Iterator<AssetPathMatcher> iterator = activity.assetLoader.rules.iterator();
        WebResourceResponse assetResponse;
        // Bundled assets are served first; other http(s) requests go through the proxy below
        while (true) {
            if (!iterator.hasNext()) {
                assetResponse = null;
                break;
            }
            AssetPathMatcher rule = iterator.next();
            boolean isHttp = requestUrl.getScheme().equals("http");
            String prefix = rule.path;
            AssetPathHandler handler;
            // A rule matches only if the scheme is https, or http that the rule allows, the
            // authority is equal, and the path starts with the rule's prefix. The first matching
            // rule ends the loop even when its asset fails to open, so later rules are never
            // tried.
            if (isHttp && !rule.allowHttp || !requestUrl.getScheme().equals("http") && !requestUrl.getScheme().equals("https")
                    || !requestUrl.getAuthority().equals(rule.authority) || !requestUrl.getPath().startsWith(prefix)) {
                handler = null;
            } else {
                handler = rule.handler;
            }
            if (handler == null) {
                continue;
            }
            // replaceFirst reads the prefix as a regular expression. With prefix /assets and path
            // /assets/index.html this leaves /index.html, and the next step turns that into
            // index.html.
            String path = requestUrl.getPath().replaceFirst(prefix, "");
            try {
                AssetReader reader = handler.assetReader;
                // The leading slash is stripped only when more follows it, so a bare "/" is passed
                // on unchanged.
                String assetPath = path.length() > 1 && path.charAt(0) == '/' ? path.substring(1) : path;
                InputStream stream = reader.context.getAssets().open(assetPath, AssetManager.ACCESS_STREAMING);
                // A .svgz asset is wrapped so that it is gunzipped as it is read. The mime type is
                // guessed from the unstripped path, which has the same extension.
                InputStream body = assetPath.endsWith(".svgz") ? new GZIPInputStream(stream) : stream;
                String mimeType = AssetReader.guessMimeType(path);
                assetResponse = new WebResourceResponse(mimeType, null, body);
            } catch (IOException e) {
                Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
                // An asset that fails to open still ends the request here, with an empty response,
                // rather than falling through to the network proxy.
                assetResponse = new WebResourceResponse(null, null, null);
            }
            break;
        }
        if (assetResponse != null) {
            return assetResponse;
        }
        String scheme = null;
        Uri url = webResourceRequest.getUrl();
        if (url != null) {
            scheme = url.getScheme();
        }
        // The scheme is compared ignoring case, and a URL with no scheme skips the proxy and
        // returns null.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String method = webResourceRequest.getMethod();
            // The CORS preflight gets an empty 200 here without contacting the remote server, so
            // the page's cross-origin request can go on.
            if ("OPTIONS".equalsIgnoreCase(method)) {
                Map<String, String> corsHeaders = new HashMap<>();
                corsHeaders.put("Access-Control-Allow-Origin", "https://appassets.androidplatform.net");
                corsHeaders.put("Access-Control-Allow-Methods", "GET, POST, OPTIONS, HEAD");
                corsHeaders.put("Access-Control-Allow-Headers", "*");
                return new WebResourceResponse("text/plain", "UTF-8", 200, "OK", corsHeaders, new ByteArrayInputStream(new byte[0]));
            }
            // Only GET and HEAD are proxied. WebResourceRequest does not expose a request body, so
            // any other method is left to the WebView.
            if (!"GET".equalsIgnoreCase(method) && !"HEAD".equalsIgnoreCase(method)) {
                return null;
            }
            String host = url.getHost();
            // The app-assets host is never fetched over the network; a request to it that no rule
            // matched returns null.
            if (host != null && !host.equals("appassets.androidplatform.net")) {
                try {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url.toString()).openConnection();
                    httpURLConnection.setRequestMethod(method);
                    httpURLConnection.setInstanceFollowRedirects(true);
                    // Every header of the page's request is copied onto the outgoing connection.
                    for (Map.Entry<String, String> entry : webResourceRequest.getRequestHeaders().entrySet()) {
                        httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    httpURLConnection.setConnectTimeout(15000);
                    httpURLConnection.setReadTimeout(30000);
                    int responseCode = httpURLConnection.getResponseCode();
                    // HttpURLConnection does not follow redirects that cross protocols, such as
                    // http to https, on its own. One remaining 3xx is therefore followed by hand.
                    // The new connection carries no copied headers, and a further redirect from it
                    // is not chased.
                    if (responseCode == 301 || responseCode == 302 || responseCode == 307 || responseCode == 308) {
                        String headerField = httpURLConnection.getHeaderField("Location");
                        if (headerField != null && !headerField.isEmpty()) {
                            httpURLConnection.disconnect();
                            httpURLConnection = (HttpURLConnection) new URL(headerField).openConnection();
                            httpURLConnection.setRequestMethod(method);
                            httpURLConnection.setConnectTimeout(15000);
                            httpURLConnection.setReadTimeout(30000);
                        }
                    }
                    // For error statuses getInputStream throws, so the catch below returns null
                    // and the WebView fetches the URL itself.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    String contentType = httpURLConnection.getContentType();
                    // Parameters are dropped: "text/html; charset=utf-8" becomes "text/html".
                    if (contentType != null && contentType.contains(";")) {
                        contentType = contentType.split(";")[0].trim();
                    }
                    if (contentType == null || contentType.isEmpty()) {
                        contentType = url.toString().toLowerCase().contains(".pdf") ? "application/pdf" : "application/octet-stream";
                    }
                    Map<String, String> corsHeaders = new HashMap<>();
                    corsHeaders.put("Access-Control-Allow-Origin", "https://appassets.androidplatform.net");
                    corsHeaders.put("Access-Control-Allow-Methods", "GET, POST, OPTIONS, HEAD");
                    corsHeaders.put("Access-Control-Allow-Headers", "*");
                    // The server's content encoding, or UTF-8 when there is none, goes in the
                    // encoding slot. Status and reason come from the final connection after any
                    // manual redirect.
                    return new WebResourceResponse(contentType, httpURLConnection.getContentEncoding() != null ? httpURLConnection.getContentEncoding() : "UTF-8", httpURLConnection.getResponseCode(), httpURLConnection.getResponseMessage(), corsHeaders, inputStream);
                } catch (Exception e) {
                    Log.e("ModifPDF_Proxy", "Erreur proxy pour: " + url, e);
                    return null;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Returning false lets the WebView load every navigation itself.
        return false;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The page is flagged ready and the configuration is applied before any pending PDF is
        // passed on, so the script call below runs on a configured page.
        activity.pageReady = true;
        activity.applyConfigToWebView();
        String pdfUrl = activity.pendingPdfUrl;
        if (pdfUrl != null) {
            // The pending URL is cleared before use, so each one is delivered to at most one
            // finished page load.
            activity.pendingPdfUrl = null;
            if (activity.pinContainer != null) {
                activity.pinContainer.setVisibility(View.GONE);
            }
            if (activity.statusText != null) {
                activity.statusText.setVisibility(View.GONE);
            }
            if (activity.webView != null) {
                activity.webView.setVisibility(View.VISIBLE);
            }
            activity.hideKeyboard();
            // If the loaded URL already has an f query parameter (?f= or &f=), no script call is
            // made, even though the pending URL has already been consumed.
            if (!url.contains("&f=") && !url.contains("?f=")) {
                // The URL is passed through MainActivity.quoteJs before it is put into the script.
                // The typeof guard keeps the call inert on a page that lacks loadPdfFromUrl.
                activity.webView.evaluateJavascript("if (typeof loadPdfFromUrl === 'function') { loadPdfFromUrl(" + MainActivity.quoteJs(pdfUrl) + "); }", null);
                return;
            }
            return;
        }
        // With no pending PDF, the PIN field gets focus only while its container is visible;
        // otherwise the keyboard is hidden.
        if (activity.pinContainer == null || activity.pinContainer.getVisibility() != View.VISIBLE) {
            activity.hideKeyboard();
        } else {
            activity.focusPinField();
        }
    }
}
