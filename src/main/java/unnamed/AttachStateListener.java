/*
 * Handles a view's attach to a window in one of two ways, chosen by the constructor used. Kind 0
 * moves the fragment state manager to its expected state, then forces every pending effect in the
 * fragment view's parent container to complete. Kind 1 holds a view and requests insets for it.
 * Detach events are ignored in both kinds.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStateManager;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final FragmentStateManager stateManager;
    public final Object target;

    public AttachStateListener(InflaterFactory factory, FragmentStateManager stateManager) {
        this.kind = 0;
        this.target = factory;
        this.stateManager = stateManager;
    }

    public AttachStateListener(FragmentStateManager stateManager, View view) {
        this.kind = 1;
        this.stateManager = stateManager;
        this.target = view;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        switch (kind) {
            case 0:
                FragmentRecord record = stateManager.fragment;
                stateManager.moveToExpectedState();
                EffectsController.getOrCreate((ViewGroup) record.view.getParent(), ((InflaterFactory) target).manager.effectsFactory()).forceCompleteAll();
                return;
            default:
                // Removing itself before requesting insets makes kind 1 act once: later attaches
                // of the same view no longer reach this listener.
                View attachedView = (View) target;
                attachedView.removeOnAttachStateChangeListener(this);
                ViewApiImpl.requestApplyInsets(attachedView);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
