/*
 * Hosts a WebView that runs a PDF annotation page bundled in the app's assets, and connects it to
 * native settings, a PIN entry bar and a native upload path. onCreate binds the views, seeds
 * preferences, builds the asset loader, configures the WebView and loads the page, adding any PDF
 * address taken from the launching intent as the f query parameter. Settings live in the private
 * ModifPdfPrefs preferences and are copied into the page's storage by applyConfigToWebView, but
 * only while pageReady is true. Until then, PIN joins and PDF opens fall back to reloading the
 * page. The page calls back through WebAppInterface, which posts UI work to the main thread.
 */
package org.welsato.modifpdf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.AppAlertDialog;
import unnamed.AppCompatContextListener;
import unnamed.AppCompatStateProvider;
import unnamed.AssetLoader;
import unnamed.AssetPathHandler;
import unnamed.AssetPathMatcher;
import unnamed.AssetReader;
import unnamed.BridgeTask;
import unnamed.ButtonClickListener;
import unnamed.CheckedChangeRunner;
import unnamed.CloseDocumentListener;
import unnamed.CompatActivity;
import unnamed.DialogBuilder;
import unnamed.InsetsHelper;
import unnamed.KeyboardTask;
import unnamed.PdfWebChromeClient;
import unnamed.PdfWebViewClient;
import unnamed.PinKeyListener;
import unnamed.SaveSettingsListener;
import unnamed.SettingsDismissListener;
import unnamed.TextChangeWatcher;
import unnamed.UiTask;
import unnamed.ValuePair;

public class MainActivity extends CompatActivity {
    public static final int FLAG_NONE = 0;
    public WebView webView;
    public LinearLayout pinContainer;
    public EditText pinField;
    public Button connectButton;
    public Button settingsButton;
    public TextView statusText;
    public SharedPreferences prefs;
    public AssetLoader assetLoader;
    /**
     * Gate for every evaluateJavascript call in this class: while false, config pushes are skipped
     * and PIN or PDF requests reload the page instead. Nothing in this class sets it to true.
     */
    public boolean pageReady = false;
    /**
     * Set by handleIntent when a PDF arrives before the page is ready; onCreate reads it to build
     * the first page load with the f parameter.
     */
    public String pendingPdfUrl = null;

    public MainActivity() {
        // Both registrations happen in the constructor, so they are in place before onCreate runs.
        stateController.registry.registerProvider(
                "androidx:appcompat",
                new AppCompatStateProvider(this)
        );
        addContextAvailableListener(new AppCompatContextListener(this));
    }

    /**
     * Builds a double-quoted JavaScript string literal. Backslashes are escaped first, so the
     * backslashes added later for quotes and line feeds are not doubled again; carriage returns
     * are dropped. For example, the text a"b followed by a line break and c becomes "a\"b\nc".
     * Null and empty input both give a pair of bare quotes.
     */
    public static String quoteJs(String value) {
        if (value == null || value.length() == 0) return "\"\"";
        String escaped = value
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "");
        return "\"" + escaped + "\"";
    }

    /**
     * Sends one self-invoking script that marks html and body with the app-mode class, copies the
     * server URL and password into both localStorage and sessionStorage, and stores the theme and
     * stylus mode. setTheme and setStylusMode are called only if the page defines them. A
     * page-side exception is caught inside the script and logged to the console.
     */
    public final void applyConfigToWebView() {
        // Silently does nothing before the page is ready, so a caller that needs the values
        // applied must call again once pageReady is true.
        if (webView == null || !pageReady) return;

        // These fallbacks match the ones used by the settings dialog and WebAppInterface, so every
        // reader sees the same value when a key is absent.
        String url = prefs.getString("server_url", "https://pdf-relay.example/modifpdf").trim();
        String password = prefs.getString("server_password", "").trim();
        String theme = prefs.getString("app_theme", "eink");
        String stylusMode = prefs.getString("app_stylus_mode", "wacom");

        StringBuilder js = new StringBuilder();
        js.append("(function() {");
        js.append("  try {");
        js.append("    document.documentElement.classList.add('app-mode');");
        js.append("    document.body.classList.add('app-mode');");
        // A blank URL leaves whatever the page already stored. A blank password, by contrast,
        // actively removes the stored one.
        if (!url.isEmpty()) {
            js.append("    localStorage.setItem('modifpdf_server_url', ").append(quoteJs(url)).append(");");
            js.append("    sessionStorage.setItem('modifpdf_server_url', ").append(quoteJs(url)).append(");");
        }
        if (!password.isEmpty()) {
            js.append("    localStorage.setItem('modifpdf_server_pass', ").append(quoteJs(password)).append(");");
            js.append("    sessionStorage.setItem('modifpdf_server_pass', ").append(quoteJs(password)).append(");");
        } else {
            js.append("    localStorage.removeItem('modifpdf_server_pass');");
            js.append("    sessionStorage.removeItem('modifpdf_server_pass');");
        }
        js.append("    localStorage.setItem('modifpdf_theme', ").append(quoteJs(theme)).append(");");
        js.append("    if (typeof setTheme === 'function') setTheme(").append(quoteJs(theme)).append(");");
        js.append("    localStorage.setItem('modifpdf_stylus_mode', ").append(quoteJs(stylusMode)).append(");");
        js.append("    if (typeof setStylusMode === 'function') setStylusMode(").append(quoteJs(stylusMode)).append(");");
        js.append("  } catch(e) { console.warn('Erreur applyConfigToWebView:', e); }");
        js.append("})();");
        webView.evaluateJavascript(js.toString(), null);
    }

    /**
     * Records the PIN as last_pin and shows it in the status line. If the page is ready, it calls
     * joinSessionWithPin inside it; otherwise it reloads the base page, and that reload URL
     * carries no PIN.
     */
    public final void connectWithPin(String rawPin) {
        hideKeyboard();
        prefs.edit().putString("last_pin", rawPin).apply();
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("Connexion au PC (PIN " + rawPin + ")...");
        // Config is pushed before the join so the page uses the current server URL and password
        // for it.
        applyConfigToWebView();
        if (pageReady && webView != null) {
            String js = "if (typeof joinSessionWithPin === 'function') { joinSessionWithPin(" + quoteJs(rawPin) + "); }";
            webView.evaluateJavascript(js, null);
        } else {
            if (webView != null) {
                webView.loadUrl("https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1");
            }
        }
    }

    /**
     * Makes the field focusable in touch mode and requests focus, then posts KeyboardTask twice:
     * once on the next message-loop turn and once 250 ms later.
     */
    public final void focusPinField() {
        if (pinField == null) return;
        pinField.setFocusable(true);
        pinField.setFocusableInTouchMode(true);
        pinField.requestFocus();
        pinField.post(new KeyboardTask(this, 1));
        pinField.postDelayed(new KeyboardTask(this, 2), 250);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);

        prefs = getSharedPreferences("ModifPdfPrefs", Context.MODE_PRIVATE);
        // A missing or blank URL is replaced by the default, so later reads that trim and check
        // for empty always find a value.
        String savedUrl = prefs.getString("server_url", "").trim();
        if (savedUrl.isEmpty()) {
            prefs.edit().putString("server_url", "https://pdf-relay.example/modifpdf").apply();
        }

        webView = findViewById(R.id.webView);
        pinContainer = findViewById(R.id.pinContainer);
        pinField = findViewById(R.id.editPin);
        connectButton = findViewById(R.id.btnConnect);
        settingsButton = findViewById(R.id.btnSettings);
        statusText = findViewById(R.id.textStatus);

        configureInsets();
        // Runs after the views are bound, so webView is non-null here but pageReady is still
        // false. A PDF link therefore lands in pendingPdfUrl and triggers a load; the initial-load
        // block below issues the same load again after the WebView is configured.
        handleIntent(getIntent());

        WebView.setWebContentsDebuggingEnabled(true);

        // Gestionnaire servant les assets de l'application sous appassets.androidplatform.net
        ArrayList<ValuePair<String, AssetPathHandler>> handlers = new ArrayList<>();
        AssetPathHandler assetsHandler = new AssetPathHandler();
        assetsHandler.assetReader = new AssetReader(this);
        // The list holds a single pair that maps /assets/ to a handler reading through
        // AssetReader. Each pair becomes one matcher on the platform's asset host, and together
        // they form assetLoader.
        handlers.add(new ValuePair<>("/assets/", assetsHandler));
        ArrayList<AssetPathMatcher> matchers = new ArrayList<>();
        for (ValuePair<String, AssetPathHandler> pair : handlers) {
            String path = pair.first;
            AssetPathHandler handler = pair.second;
            matchers.add(new AssetPathMatcher("appassets.androidplatform.net", path, false, handler));
        }
        assetLoader = new AssetLoader(matchers);

        if (webView != null) {
            try {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Each build string is lowercased, with "" as the null fallback, so the contains
                // checks below never throw.
                String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";
                String brand = Build.BRAND != null ? Build.BRAND.toLowerCase() : "";
                String model = Build.MODEL != null ? Build.MODEL.toLowerCase() : "";
                // Any one of the three strings matching is enough to try the e-paper refresh call.
                boolean isOnyxBoox = manufacturer.contains("onyx") || brand.contains("onyx") || model.contains("boox");
                if (isOnyxBoox) {
                    try {
                        // The controller is reached only through reflection, so a device without
                        // these classes throws ClassNotFoundException. That lands in the inner
                        // catch and only logs a warning.
                        Class<?> epdClass = Class.forName("com.onyx.android.sdk.api.device.epd.EpdController");
                        Class<?> updateModeClass = Class.forName("com.onyx.android.sdk.api.device.epd.UpdateMode");
                        Object fastModeObj = null;
                        // Takes the first enum constant, in declaration order, whose name is
                        // ANIMATION or FAST, ignoring case; if neither exists, nothing is invoked.
                        for (Object enumObj : updateModeClass.getEnumConstants()) {
                            if ("ANIMATION".equalsIgnoreCase(enumObj.toString()) || "FAST".equalsIgnoreCase(enumObj.toString())) {
                                fastModeObj = enumObj;
                                break;
                            }
                        }
                        if (fastModeObj != null) {
                            java.lang.reflect.Method method = epdClass.getMethod("setUpdateMode", View.class, updateModeClass);
                            // setUpdateMode is looked up as a static method, hence the null
                            // target; it is applied to the WebView only.
                            method.invoke(null, webView, fastModeObj);
                        }
                    } catch (Exception e) {
                        Log.w("ModifPDF_EPD", "Onyx EpdController reflection fallback: " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                Log.e("ModifPDF_EPD", "Error applying EPD optimizations", e);
            }
        }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Appends an app token to the default user agent so the page and server can tell app
        // requests apart.
        settings.setUserAgentString(settings.getUserAgentString() + " ModifPDF-BooxApp/2.0");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // The page reaches WebAppInterface as window.AndroidApp. Its methods run on a WebView
        // background thread, not the main thread, which is why the UI-changing ones use
        // runOnUiThread.
        webView.addJavascriptInterface(new WebAppInterface(), "AndroidApp");
        webView.setWebViewClient(new PdfWebViewClient(this));
        webView.setWebChromeClient(new PdfWebChromeClient(this));

        // Chargement initial, avec le PDF en attente s'il y en a un
        {
            boolean pdfLoaded = false;
            if (pendingPdfUrl != null) {
                try {
                    // The PDF address is URL-encoded so its own ? and & do not split the outer
                    // query. For example, a/b.pdf?v=1 becomes a%2Fb.pdf%3Fv%3D1.
                    String encodedPdf = URLEncoder.encode(pendingPdfUrl, "UTF-8");
                    String url = "https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1&f=" + encodedPdf;
                    webView.loadUrl(url);
                    pdfLoaded = true;
                } catch (Exception ignored) {
                }
            }
            // If encoding threw, pdfLoaded stays false and the plain page is loaded instead.
            if (!pdfLoaded) {
                webView.loadUrl("https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1");
            }
        }

        // The field is cleared before the text watcher is attached, so the clearing does not reach
        // TextChangeWatcher.
        pinField.setText("");
        focusPinField();
        pinField.addTextChangedListener(new TextChangeWatcher(this, 2));
        pinField.setOnKeyListener(new PinKeyListener(this));

        // The same listener class serves both buttons; the mode value 1 goes to connect and 0 to
        // settings.
        connectButton.setOnClickListener(new ButtonClickListener(this, 1));

        settingsButton.setOnClickListener(new ButtonClickListener(this, 0));
    }

    /**
     * Resolves a PDF address from the intent URI by three rules in order. A non-blank f query
     * parameter wins for any scheme. For the modifpdf scheme, the scheme-specific part is used,
     * with a leading // stripped. Otherwise the whole URI is used if its path ends in .pdf,
     * compared case-insensitively.
     */
    public final void handleIntent(Intent intent) {
        if (intent == null) return;
        Uri data = intent.getData();
        if (data == null) return;

        String uriStr = data.toString();
        String scheme = data.getScheme();
        String pdfUrl = null;
        
        // 1. Supporte le format classique ?f=https://...
        if (data.getQueryParameter("f") != null && !data.getQueryParameter("f").trim().isEmpty()) {
            pdfUrl = data.getQueryParameter("f").trim();
        } 
        // 2. Supporte modifpdf://https://exemple.fr/document.pdf
        else if ("modifpdf".equalsIgnoreCase(scheme)) {
            if (data.getQueryParameter("f") != null && !data.getQueryParameter("f").trim().isEmpty()) {
                pdfUrl = data.getQueryParameter("f").trim();
            } else {
                String ssp = data.getSchemeSpecificPart();
                // For a URI written as modifpdf, then //, then a full address, the scheme-specific
                // part starts with //; removing those two characters leaves the embedded address.
                if (ssp != null && ssp.startsWith("//")) {
                    pdfUrl = ssp.substring(2);
                } else if (ssp != null && !ssp.isEmpty()) {
                    pdfUrl = ssp;
                }
            }
        }
        // 3. Supporte tout lien pointant vers un fichier .pdf
        else {
            String path = data.getPath();
            // getPath can be null for opaque URIs, hence the check before lowercasing.
            if (path != null && path.toLowerCase().endsWith(".pdf")) {
                pdfUrl = uriStr;
            }
        }

        if (pdfUrl != null && !pdfUrl.isEmpty()) {
            runOnUiThread(new KeyboardTask(this, 0));
            // When the page is ready, the PDF opens in place through loadPdfFromUrl. Otherwise the
            // address is kept in pendingPdfUrl and the page is reloaded with it as f. If encoding
            // fails, the plain page loads without the PDF, but pendingPdfUrl stays set.
            if (pageReady && webView != null) {
                String js = "if (typeof loadPdfFromUrl === 'function') { loadPdfFromUrl(" + quoteJs(pdfUrl) + "); }";
                webView.evaluateJavascript(js, null);
            } else {
                pendingPdfUrl = pdfUrl;
                if (webView != null) {
                    try {
                        String encodedPdf = URLEncoder.encode(pdfUrl, "UTF-8");
                        String url = "https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1&f=" + encodedPdf;
                        webView.loadUrl(url);
                    } catch (Exception ignored) {
                        webView.loadUrl("https://appassets.androidplatform.net/assets/modifpdf/index.html?app=1");
                    }
                }
            }
        }
    }

    /**
     * Needs a window token, so it tries the focused view, then pinField, then the decor view; one
     * always exists while the window does. Focus then moves to the WebView. Any exception is
     * swallowed, so this is best-effort.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                View focusView = getCurrentFocus();
                if (focusView == null) {
                    focusView = pinField != null ? pinField : getWindow().getDecorView();
                }
                inputMethodManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
            if (pinField != null) {
                pinField.clearFocus();
            }
            if (webView != null) {
                webView.requestFocus();
            }
        } catch (Exception ignored) {
        }
    }

    public final void configureInsets() {
        // getInsetsController exists only from API 30 on, so earlier versions keep their default
        // insets. This runs from onCreate and again each time the window regains focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = getWindow().getInsetsController();
            if (controller != null) {
                InsetsHelper.configure(controller);
            }
        }
    }

    /**
     * Builds the settings form in code, prefilled from preferences with the same fallbacks as
     * elsewhere. Saving happens in SaveSettingsListener, which receives the inputs, the radios it
     * needs and the dialog.
     */
    public final void showSettingsDialog() {
        String savedUrl = prefs.getString("server_url", "https://pdf-relay.example/modifpdf");
        String savedPass = prefs.getString("server_password", "");
        String savedTheme = prefs.getString("app_theme", "eink");
        String savedStylus = prefs.getString("app_stylus_mode", "wacom");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // Base spacing is 20 dp in pixels. At density 2.0 that gives padding 40 px, so the side
        // padding is 40, the vertical padding 20, and the margins are 10 (padding/4), 20
        // (padding/2) and 5 (padding/8).
        int padding = (int) (density * 20);
        layout.setPadding(padding, padding / 2, padding, padding / 2);

        // URL du Serveur Label + Field
        TextView labelServer = new TextView(this);
        labelServer.setText("URL du serveur (obligatoire) :");
        labelServer.setTextColor(getResources().getColor(R.color.black));
        labelServer.setTextSize(14);
        labelServer.setTypeface(null, android.graphics.Typeface.BOLD);
        layout.addView(labelServer);

        final EditText urlInput = new EditText(this);
        urlInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        urlInput.setHint("https://mon-site.fr/modifpdf");
        urlInput.setText(savedUrl);
        if (!savedUrl.isEmpty()) {
            // Puts the cursor after the saved text so editing appends rather than inserts at the
            // start.
            urlInput.setSelection(savedUrl.length());
        }
        urlInput.setTextColor(getResources().getColor(R.color.black));
        urlInput.setHintTextColor(0xFF888888);
        urlInput.setBackgroundResource(R.drawable.eink_input_border);
        int inputPadding = (int) (density * 10);
        urlInput.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
        
        LinearLayout.LayoutParams urlParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        urlParams.setMargins(0, padding / 4, 0, padding / 2);
        urlInput.setLayoutParams(urlParams);
        layout.addView(urlInput);

        // Mot de passe Serveur Label + Field
        TextView labelPass = new TextView(this);
        labelPass.setText("Mot de passe du serveur :");
        labelPass.setTextColor(getResources().getColor(R.color.black));
        labelPass.setTextSize(14);
        labelPass.setTypeface(null, android.graphics.Typeface.BOLD);
        layout.addView(labelPass);

        final EditText passwordInput = new EditText(this);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint("Mot de passe");
        passwordInput.setText(savedPass);
        if (!savedPass.isEmpty()) {
            passwordInput.setSelection(savedPass.length());
        }
        passwordInput.setTextColor(getResources().getColor(R.color.black));
        passwordInput.setHintTextColor(0xFF888888);
        passwordInput.setBackgroundResource(R.drawable.eink_input_border);
        passwordInput.setPadding(inputPadding, inputPadding, inputPadding, inputPadding);
        
        LinearLayout.LayoutParams passParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        passParams.setMargins(0, padding / 4, 0, padding / 2);
        passwordInput.setLayoutParams(passParams);
        layout.addView(passwordInput);

        // Theme selection
        TextView labelTheme = new TextView(this);
        labelTheme.setText("Thème d'affichage :");
        labelTheme.setTextColor(getResources().getColor(R.color.black));
        labelTheme.setTextSize(14);
        labelTheme.setTypeface(null, android.graphics.Typeface.BOLD);
        LinearLayout.LayoutParams labelThemeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        labelThemeParams.setMargins(0, padding / 4, 0, padding / 8);
        labelTheme.setLayoutParams(labelThemeParams);
        layout.addView(labelTheme);

        RadioGroup themeGroup = new RadioGroup(this);
        themeGroup.setOrientation(LinearLayout.VERTICAL);
        RadioButton radioEink = new RadioButton(this);
        radioEink.setText("E-Ink (Noir & Blanc optimisé Boox)");
        radioEink.setTextColor(getResources().getColor(R.color.black));
        radioEink.setTextSize(14);
        RadioButton radioLight = new RadioButton(this);
        radioLight.setText("Clair");
        radioLight.setTextColor(getResources().getColor(R.color.black));
        radioLight.setTextSize(14);
        RadioButton radioDark = new RadioButton(this);
        radioDark.setText("Sombre");
        radioDark.setTextColor(getResources().getColor(R.color.black));
        radioDark.setTextSize(14);

        themeGroup.addView(radioEink);
        themeGroup.addView(radioLight);
        themeGroup.addView(radioDark);

        // Only light and dark are recognised, case-insensitively; eink and any unknown value check
        // the E-Ink radio.
        if ("light".equalsIgnoreCase(savedTheme)) {
            radioLight.setChecked(true);
        } else if ("dark".equalsIgnoreCase(savedTheme)) {
            radioDark.setChecked(true);
        } else {
            radioEink.setChecked(true);
        }
        layout.addView(themeGroup);

        // Stylus selection
        TextView labelStylus = new TextView(this);
        labelStylus.setText("Type de stylet & tactile :");
        labelStylus.setTextColor(getResources().getColor(R.color.black));
        labelStylus.setTextSize(14);
        labelStylus.setTypeface(null, android.graphics.Typeface.BOLD);
        LinearLayout.LayoutParams labelStylusParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        labelStylusParams.setMargins(0, padding / 2, 0, padding / 8);
        labelStylus.setLayoutParams(labelStylusParams);
        layout.addView(labelStylus);

        RadioGroup stylusGroup = new RadioGroup(this);
        stylusGroup.setOrientation(LinearLayout.VERTICAL);
        RadioButton stylusWacom = new RadioButton(this);
        stylusWacom.setText("Wacom / Stylet actif (Boox, S-Pen)");
        stylusWacom.setTextColor(getResources().getColor(R.color.black));
        stylusWacom.setTextSize(14);
        RadioButton stylusCapacitive = new RadioButton(this);
        stylusCapacitive.setText("Sans Wacom / Doigt (TCL Nxtpaper, etc.)");
        stylusCapacitive.setTextColor(getResources().getColor(R.color.black));
        stylusCapacitive.setTextSize(14);

        stylusGroup.addView(stylusWacom);
        stylusGroup.addView(stylusCapacitive);

        // Only capacitive selects the second option; any other stored value, including a missing
        // one, checks the first.
        if ("capacitive".equalsIgnoreCase(savedStylus)) {
            stylusCapacitive.setChecked(true);
        } else {
            stylusWacom.setChecked(true);
        }
        layout.addView(stylusGroup);

        TextView hintNote = new TextView(this);
        hintNote.setTextColor(0xFF333333);
        hintNote.setTextSize(12);
        hintNote.setBackgroundResource(R.drawable.eink_input_border);
        int notePadding = (int) (density * 8);
        hintNote.setPadding(notePadding, notePadding, notePadding, notePadding);
        LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        noteParams.setMargins(0, padding / 4, 0, padding / 4);
        hintNote.setLayoutParams(noteParams);
        
        // Met à jour la note selon le type de stylet choisi
        UiTask updateNote = new UiTask(stylusCapacitive, 3, hintNote);
        // Run once now so the note matches the initial selection before the listener exists; the
        // listener then re-runs the same task on each change.
        updateNote.run();
        stylusGroup.setOnCheckedChangeListener(new CheckedChangeRunner(updateNote));
        layout.addView(hintNote);

        ScrollView scrollWrap = new ScrollView(this);
        scrollWrap.addView(layout);

        DialogBuilder builder = new DialogBuilder(this);
        builder.params.title = "Configuration";
        builder.params.message = "Renseignez vos paramètres de connexion et d'affichage :";
        builder.params.view = scrollWrap;
        builder.params.positiveText = "Enregistrer";
        // Both builder listeners are null; the Save behaviour is attached directly to the positive
        // button after show(), with configDialog passed along to act on.
        builder.params.positiveListener = null;
        builder.params.negativeText = "Annuler";
        builder.params.negativeListener = null;

        AppAlertDialog configDialog = builder.create();
        // Dismissing by any route, Save or Cancel, reaches SettingsDismissListener.
        configDialog.setOnDismissListener(new SettingsDismissListener(this));
        configDialog.show();

        // Listener du bouton Enregistrer
        configDialog.controller.positiveButton.setOnClickListener(
                new SaveSettingsListener(this, urlInput, passwordInput, radioLight, radioDark, stylusCapacitive, configDialog));
    }

    /**
     * Methods called by page script through the AndroidApp name. Getters read preferences directly
     * and return at once; callbacks that touch views post a task to the main thread.
     */
    public class WebAppInterface {
        @JavascriptInterface
        public void onConnectionSuccess() {
            runOnUiThread(new BridgeTask(MainActivity.this, 1));
        }

        @JavascriptInterface
        public void onConnectionFailed(String message) {
            runOnUiThread(new UiTask(MainActivity.this, 4, message));
        }

        @JavascriptInterface
        public void openSettings() {
            runOnUiThread(new BridgeTask(MainActivity.this, 0));
        }

        @JavascriptInterface
        public String getServerUrl() {
            // Trimmed the same way as in applyConfigToWebView, so the page sees identical values
            // from both routes.
            return prefs.getString("server_url", "https://pdf-relay.example/modifpdf").trim();
        }

        @JavascriptInterface
        public String getServerPassword() {
            return prefs.getString("server_password", "").trim();
        }

        @JavascriptInterface
        public String uploadFileToServerNative(String relaySubPath, String fileCode, String password, String annotationsJson, String pdfBase64) {
            try {
                String baseUrl = prefs.getString("server_url", "https://pdf-relay.example/modifpdf").trim();
                String fullUrlStr;
                // An absolute http or https path is used as-is. Otherwise trailing slashes on the
                // base and leading slashes on the subpath are stripped and joined with one slash:
                // base relay/ with subpath /save gives relay/save.
                if (relaySubPath.startsWith("http://") || relaySubPath.startsWith("https://")) {
                    fullUrlStr = relaySubPath;
                } else {
                    baseUrl = baseUrl.replaceAll("/+$", "");
                    String subPath = relaySubPath.replaceAll("^/+", "");
                    fullUrlStr = baseUrl + "/" + subPath;
                }

                URL url = new URL(fullUrlStr);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(25000); // 25s timeout
                conn.setReadTimeout(60000);   // 60s read timeout
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                conn.setRequestProperty("Accept", "application/json");

                JSONObject json = new JSONObject();
                // The file code travels under the key path; JSONObject escapes all four string
                // values when serialised.
                json.put("path", fileCode);
                json.put("password", password);
                json.put("annotations_json", annotationsJson);
                json.put("pdf_base64", pdfBase64);

                String payload = json.toString();
                byte[] postData = payload.getBytes(StandardCharsets.UTF_8);
                // The body is already fully in memory, so the exact byte length is declared up
                // front and the connection does not buffer it a second time.
                conn.setFixedLengthStreamingMode(postData.length);

                try (OutputStream os = conn.getOutputStream()) {
                    os.write(postData);
                    os.flush();
                }

                // Reading the code completes the request. Non-2xx responses are read from the
                // error stream, which can be null when the server sent no body.
                int responseCode = conn.getResponseCode();
                InputStream inputStream;
                if (responseCode >= 200 && responseCode < 300) {
                    inputStream = conn.getInputStream();
                } else {
                    inputStream = conn.getErrorStream();
                }

                if (inputStream == null) {
                    conn.disconnect();
                    // For example, a 502 with no body returns {"ok":false,"error":"Erreur HTTP
                    // 502"}.
                    return "{\"ok\":false,\"error\":\"Erreur HTTP " + responseCode + "\"}";
                }

                StringBuilder response = new StringBuilder();
                try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    String line;
                    // readLine strips line breaks, so a multi-line body comes back joined into one
                    // line; JSON content is unaffected.
                    while ((line = br.readLine()) != null) {
                        response.append(line);
                    }
                } finally {
                    // Runs even if reading fails, so the connection is released before the catch
                    // below builds its error.
                    conn.disconnect();
                }

                return response.toString();
            } catch (Exception e) {
                Log.e("ModifPDF_NativeUpload", "Erreur upload natif", e);
                // Message échappé, sans les guillemets extérieurs, pour rester dans la chaîne JSON
                String detail = quoteJs(e.getMessage());
                // A null exception message becomes a pair of bare quotes in quoteJs, so
                // substring(1, 1) is empty and the error text ends right after the colon.
                return "{\"ok\":false,\"error\":\"Erreur réseau native: " + detail.substring(1, detail.length() - 1) + "\"}";
            }
        }

    }

    @Override
    public final void onBackPressed() {
        // Only the WebView's visibility decides: while it is shown, back asks for confirmation,
        // and closing is left to CloseDocumentListener.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            DialogBuilder backBuilder = new DialogBuilder(this);
            backBuilder.params.title = "Fermer le document";
            backBuilder.params.message = "Voulez-vous fermer le document en cours ? Vos éventuelles modifications non enregistrées seront perdues.";
            backBuilder.params.positiveText = "Fermer";
            backBuilder.params.positiveListener = new CloseDocumentListener(this);
            backBuilder.params.negativeText = "Annuler";
            backBuilder.params.negativeListener = null;
            backBuilder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus returns to the PIN field on resume only while its container is visible.
        if (pinContainer != null && pinContainer.getVisibility() == View.VISIBLE) {
            focusPinField();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent. handleIntent then opens the
        // PDF in place if the page is ready, or reloads with it.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On regaining focus, for example after a dialog closes, insets are reapplied and the PIN
        // field is refocused if it is showing.
        if (hasFocus) {
            configureInsets();
            if (pinContainer != null && pinContainer.getVisibility() == View.VISIBLE) {
                focusPinField();
            }
        }
    }
}
