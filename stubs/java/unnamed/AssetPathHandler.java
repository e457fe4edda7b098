// Stand-in for androidx.webkit's WebViewAssetLoader.AssetsPathHandler: holds the reader of the APK's assets.
package unnamed;

public final class AssetPathHandler {
    public AssetReader assetReader;
}
