// Stand-in for Material's side sheet settle runnable (plain).
package unnamed;

public final class SheetSettleTask {
    public Object behavior;
    public int targetState;
    public boolean posted;

    public final void continueSettling(int state) {
    }
}
