// Stand-in for AndroidX Fragment's Fragment: its view.
package unnamed;

import android.view.View;

public class FragmentRecord {
    public View view;
}
