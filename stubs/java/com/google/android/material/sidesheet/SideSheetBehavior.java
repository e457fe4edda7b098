// Stand-in for Material's SideSheetBehavior: its drag helper, state and setStateInternal(state).
package com.google.android.material.sidesheet;

import unnamed.DragHelper;

public class SideSheetBehavior {
    public static final int STATE_SETTLING = 2;
    public DragHelper viewDragHelper;
    public int state;

    /**
     * Only stores the state, unlike Material, which also notifies the sheet's callbacks and
     * updates accessibility.
     */
    public void setStateInternal(int state) {
        this.state = state;
    }
}
