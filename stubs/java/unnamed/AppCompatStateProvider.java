// Stand-in for AppCompat's saved-state provider ("androidx:appcompat"): gives the bundle saved with the activity's state.
package unnamed;

import android.os.Bundle;

public final class AppCompatStateProvider {
    public final CompatActivity activity;

    public AppCompatStateProvider(CompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Always gives an empty bundle, unlike AppCompat, which fills it from its delegate's saved
     * state.
     */
    public final Bundle saveState() {
        return new Bundle();
    }
}
