// Stand-in for AndroidX Fragment's state manager: its fragment and k() (plain).
package androidx.fragment.app;

import unnamed.FragmentRecord;

public class a {
    public FragmentRecord c;

    public void k() {
    }
}
