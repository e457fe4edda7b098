package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStateManager;

import java.util.WeakHashMap;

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
        Object obj = this.target;
        switch (kind) {
            case 0:
                FragmentRecord record = stateManager.fragment;
                stateManager.moveToExpectedState();
                EffectsController.getOrCreate((ViewGroup) record.view.getParent(), ((InflaterFactory) obj).manager.effectsFactory()).forceCompleteAll();
                return;
            default:
                View attachedView = (View) obj;
                attachedView.removeOnAttachStateChangeListener(this);
                WeakHashMap viewMap = ViewSupport.viewMap;
                ViewApiImpl.requestApplyInsets(attachedView);
                return;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
    }
}
