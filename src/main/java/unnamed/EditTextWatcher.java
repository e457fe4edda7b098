/*
 * Forwards the before and after text-change callbacks to the delegate that the owner reports as
 * current at the moment of each event, so a delegate swap takes effect without registering a new
 * watcher.
 */
package unnamed;

import android.text.Editable;

public final class EditTextWatcher extends SimpleTextWatcher {
    public final EndIconHost owner;

    public EditTextWatcher(EndIconHost owner) {
        this.owner = owner;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        this.owner.currentDelegate().onAfterTextChanged();
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.owner.currentDelegate().onBeforeTextChanged();
    }
}
