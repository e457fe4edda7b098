// Stand-in for androidx.core's ActivityRecreator tasks: kind 2 unregisters the callbacks.
package unnamed;

import android.app.Application;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Kinds other than 2 do nothing in this stub.
        if (kind == 2) {
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreateCallbacks) second);
        }
    }
}
