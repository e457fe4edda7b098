// Stand-in for androidx.webkit's AssetHelper: the context whose assets are read, and the MIME type of a path.
package unnamed;

import android.content.Context;

public final class AssetReader {
    public final Context context;

    public AssetReader(Context context) {
        this.context = context;
    }

    /**
     * Knows only the extensions below, lower-cased from after the last dot (a path with no dot is
     * matched whole), while androidx guesses from a fuller type table.
     */
    public static String guessMimeType(String path) {
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (extension) {
            case "html":
            case "htm":
                return "text/html";
            case "js":
            case "mjs":
                return "text/javascript";
            case "css":
                return "text/css";
            case "json":
                return "application/json";
            case "svg":
            case "svgz":
                return "image/svg+xml";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "pdf":
                return "application/pdf";
            case "wasm":
                return "application/wasm";
            default:
                return "text/plain";
        }
    }
}
