// Stand-in for Material's end-icon state holder (plain).
package unnamed;

public class IconStateHolder {
    public void updateState(boolean force) {
    }
}
