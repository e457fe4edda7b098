// Stand-in for androidx.webkit's WebViewAssetLoader.PathMatcher: an authority and path prefix served by a handler.
package unnamed;

public final class AssetPathMatcher {
    public final String authority;
    public final String path;
    public final boolean allowHttp;
    public final AssetPathHandler handler;

    /**
     * Takes any path, unlike androidx, which throws unless the path starts and ends with a slash.
     */
    public AssetPathMatcher(String authority, String path, boolean allowHttp, AssetPathHandler handler) {
        this.authority = authority;
        this.path = path;
        this.allowHttp = allowHttp;
        this.handler = handler;
    }
}
