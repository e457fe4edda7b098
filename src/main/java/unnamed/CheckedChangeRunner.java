/*
 * Adapts any Runnable to a RadioGroup listener. It runs the Runnable on every checked change and
 * ignores which group and which button changed.
 */
package unnamed;

import android.widget.RadioGroup;

public final class CheckedChangeRunner implements RadioGroup.OnCheckedChangeListener {
    public final Runnable runnable;

    public CheckedChangeRunner(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        runnable.run();
    }
}
