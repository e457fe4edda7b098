// Stand-in for androidx.core's ActivityRecreator.LifecycleCheckCallbacks (plain).
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Every callback is empty in this stub, unlike androidx, whose callbacks track when the activity
 * starts and is destroyed to time the recreation.
 */
public final class RecreateCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;

    public RecreateCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
