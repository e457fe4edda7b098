/*
 * One Runnable type whose job is chosen by the kind passed with its target. The jobs include
 * refreshing an options menu, a one-shot deferred task, a posted task, a WebView permission
 * decision, recreating an activity, showing the soft keyboard, delayed pause and stop events,
 * carousel keylines, side-sheet settling, icon state, dropdown icon sync, and relayout of a text
 * field's edit text. The target's runtime type must match its kind, or the cast fails.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.PermissionRequest;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

public final class SwitchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SwitchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((androidx.activity.ComponentActivity) target).invalidateOptionsMenu();
                return;
            case 1:
                DeferredTask deferredTask = (DeferredTask) target;
                Runnable runnable = deferredTask.pending;
                if (runnable != null) {
                    runnable.run();
                    // The pending runnable is cleared only after it returns; if it throws, it
                    // stays set.
                    deferredTask.pending = null;
                    return;
                }
                return;
            case 2:
                PostedTask.execute((PostedTask) target);
                return;
            default:
                // The default branch serves kind 3 and every other unlisted kind, including 8, so
                // those targets must be PermissionRequest objects.
                PermissionRequest permissionRequest = (PermissionRequest) target;
                Uri origin = permissionRequest.getOrigin();
                // Only the bundled web app gets what it asks for; other pages are refused
                if ("https".equals(origin.getScheme()) && "appassets.androidplatform.net".equals(origin.getHost())) {
                    // Exactly the requested resources are granted, no more.
                    permissionRequest.grant(permissionRequest.getResources());
                    return;
                }
                permissionRequest.deny();
                return;
            case 4:
                Activity activity = (Activity) target;
                // An activity that is already finishing is left alone.
                if (activity.isFinishing()) {
                    return;
                }
                // From API 28 on, the platform recreate is used directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.recreate();
                    return;
                }
                // API 26 and 27 relaunch the activity through the main thread by reflection
                boolean needsRelaunch = Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
                // Reflection is tried only when the needed members were found: the relaunch method
                // on API 26 and 27, and one of the stop methods on every version below 28.
                // Otherwise plain recreate is used.
                boolean canRelaunch = !needsRelaunch || RecreateHelper.relaunchMethod != null;
                boolean canStop = RecreateHelper.stopMethod != null || RecreateHelper.legacyStopMethod != null;
                if (!canRelaunch || !canStop) {
                    activity.recreate();
                    return;
                }
                try {
                    // If the activity's token or main-thread object reads as null, it falls back
                    // to plain recreate.
                    Object token = RecreateHelper.tokenField.get(activity);
                    if (token == null) {
                        activity.recreate();
                        return;
                    }
                    Object mainThread = RecreateHelper.mainThreadField.get(activity);
                    if (mainThread == null) {
                        activity.recreate();
                        return;
                    }
                    Application application = activity.getApplication();
                    RecreateCallbacks callbacks = new RecreateCallbacks(activity);
                    // The callbacks are registered and a task holding them with the token is
                    // posted before the recreate. The second task, holding the application and the
                    // callbacks, is posted in finally, so it is queued whether the relaunch
                    // returns or throws.
                    application.registerActivityLifecycleCallbacks(callbacks);
                    Handler handler = RecreateHelper.mainHandler;
                    handler.post(new CallbackTask(callbacks, token, 1));
                    try {
                        if (needsRelaunch) {
                            // On API 26 and 27 the activity is relaunched through the main-thread
                            // object with its token and fixed null, zero and false arguments,
                            // instead of calling recreate.
                            RecreateHelper.relaunchMethod.invoke(mainThread, token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE);
                        } else {
                            activity.recreate();
                        }
                        return;
                    } finally {
                        handler.post(new CallbackTask(application, callbacks, 2));
                    }
                } catch (Throwable ignored) {
                    // Any reflection failure, including a throw from the relaunch call after
                    // finally has posted its task, ends in plain recreate.
                    activity.recreate();
                    return;
                }
            case 5:
                View view = (View) target;
                ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
                return;
            case 6:
                AppLifecycleOwner owner = (AppLifecycleOwner) target;
                NullChecks.checkNotNullParameter(owner, "this$0");
                // Pause is sent only when no activity is resumed. Stop also needs no started
                // activity and a pause already sent, so ON_STOP never comes before ON_PAUSE. For
                // example, resumed 0 and started 1 sends only ON_PAUSE.
                if (owner.resumedCount == 0) {
                    owner.pauseSent = true;
                    owner.registry.handleLifecycleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (owner.startedCount == 0 && owner.pauseSent) {
                    owner.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            case 7:
                ((CarouselLayoutManager) target).refreshKeylineState();
                return;
            case 9:
                SheetSettleTask settleTask = (SheetSettleTask) target;
                // The posted flag is cleared first, so the task can be posted again while this run
                // decides whether settling continues.
                settleTask.posted = false;
                DragHelper dragHelper = settleTask.behavior.viewDragHelper;
                // While the drag helper still reports movement, settling goes on toward the same
                // target state. Once movement stops, a sheet still in STATE_SETTLING is set to the
                // target state.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    settleTask.continueSettling(settleTask.targetState);
                    return;
                }
                if (settleTask.behavior.state == SideSheetBehavior.STATE_SETTLING) {
                    settleTask.behavior.setStateInternal(settleTask.targetState);
                    return;
                }
                return;
            case 10:
                ((IconStateHolder) target).updateState(true);
                return;
            case 11:
                DropdownIconDelegate delegate = (DropdownIconDelegate) target;
                // The icon's checked state and the delegate's stored flag both follow whether the
                // popup is showing at the moment this runs.
                boolean popupShowing = delegate.autoCompleteView.isPopupShowing();
                delegate.setIconChecked(popupShowing);
                delegate.popupShowing = popupShowing;
                return;
            case 12:
                ((TextInputLayout) target).editText.requestLayout();
                return;
        }
    }
}
