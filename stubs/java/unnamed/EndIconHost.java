// Stand-in for Material's EndCompoundLayout: its current end-icon delegate.
package unnamed;

public class EndIconHost {
    public final EndIconDelegate delegate = new EndIconDelegate();

    public EndIconDelegate currentDelegate() {
        return delegate;
    }
}
