package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final androidx.fragment.app.a fragment;
    public final Object target;

    public AttachStateListener(InflaterFactory factory, androidx.fragment.app.a fragment) {
        this.kind = 0;
        this.target = factory;
        this.fragment = fragment;
    }

    public AttachStateListener(androidx.fragment.app.a fragment, View view) {
        this.kind = 1;
        this.fragment = fragment;
        this.target = view;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        Object obj = this.target;
        switch (kind) {
            case 0:
                androidx.fragment.app.a stateHolder = this.fragment;
                FragmentRecord record = stateHolder.c;
                stateHolder.k();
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
