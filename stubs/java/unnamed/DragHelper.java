// Stand-in for androidx.customview's ViewDragHelper (plain: nothing settles).
package unnamed;

public final class DragHelper {
    public final boolean continueSettling() {
        return false;
    }
}
