// Stand-in for AndroidX Fragment's SpecialEffectsController (plain: no effects run here).
package unnamed;

import android.view.ViewGroup;

public final class EffectsController {
    public final ViewGroup container;

    public EffectsController(ViewGroup container) {
        this.container = container;
    }

    /**
     * Ignores the factory and builds a new controller on each call, unlike AndroidX, which reuses
     * the one tagged on the container.
     */
    public static EffectsController getOrCreate(ViewGroup container, Object factory) {
        return new EffectsController(container);
    }

    public final void forceCompleteAll() {
    }
}
