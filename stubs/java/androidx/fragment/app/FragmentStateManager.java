// Stand-in for AndroidX Fragment's state manager: its fragment and moveToExpectedState() (plain).
package androidx.fragment.app;

import unnamed.FragmentRecord;

public class FragmentStateManager {
    public FragmentRecord fragment;

    /**
     * Empty in this stub, unlike AndroidX, which moves the fragment step by step toward its
     * expected state.
     */
    public void moveToExpectedState() {
    }
}
