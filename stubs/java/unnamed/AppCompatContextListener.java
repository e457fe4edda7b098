// Stand-in for AppCompat's context-available listener: told in onCreate, before the activity's own onCreate; AppCompat's delegate is not rebuilt.
package unnamed;

import android.content.Context;

public final class AppCompatContextListener {
    public final CompatActivity activity;

    public AppCompatContextListener(CompatActivity activity) {
        this.activity = activity;
    }

    public final void onContextAvailable(Context context) {
    }
}
