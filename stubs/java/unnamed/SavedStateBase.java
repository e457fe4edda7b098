// Stand-in for androidx.customview's AbsSavedState, over the platform's.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

/**
 * Unlike androidx's, extends the platform class.
 */
public abstract class SavedStateBase extends AbsSavedState {
    public SavedStateBase(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }

    public SavedStateBase(Parcelable superState) {
        super(superState);
    }
}
