// Stand-in for androidx.activity.ComponentActivity (AndroidX is not served here), over android.app.Activity:
// saved-state providers, whose bundles go into onSaveInstanceState, and context-available listeners, told in onCreate.
package androidx.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.AppCompatContextListener;
import unnamed.AppCompatStateProvider;

public class ComponentActivity extends Activity {
    public final StateController stateController = new StateController();
    public final ArrayList<AppCompatContextListener> contextListeners = new ArrayList<>();

    public final void addContextAvailableListener(AppCompatContextListener listener) {
        contextListeners.add(listener);
    }

    /**
     * This stub only tells the listeners before super.onCreate. AndroidX's ComponentActivity first
     * restores its saved-state registry from savedInstanceState, so saved bundles are never read
     * back here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        for (AppCompatContextListener listener : contextListeners) {
            listener.onContextAvailable(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Map.Entry<String, AppCompatStateProvider> entry : stateController.registry.providers.entrySet()) {
            outState.putBundle(entry.getKey(), entry.getValue().saveState());
        }
    }

    public static final class StateController {
        public final StateRegistry registry = new StateRegistry();
    }

    public static final class StateRegistry {
        public final LinkedHashMap<String, AppCompatStateProvider> providers = new LinkedHashMap<>();

        public final void registerProvider(String key, AppCompatStateProvider provider) {
            providers.put(key, provider);
        }
    }
}
