// Stand-in for androidx.webkit's WebViewAssetLoader: its path rules, which PdfWebViewClient walks.
package unnamed;

import java.util.List;

public final class AssetLoader {
    public final List<AssetPathMatcher> rules;

    public AssetLoader(List<AssetPathMatcher> rules) {
        this.rules = rules;
    }
}
