// Stand-in for Material's side sheet settle runnable (plain).
package unnamed;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetSettleTask {
    public SideSheetBehavior behavior;
    public int targetState;
    public boolean posted;

    public final void continueSettling(int state) {
    }
}
