// Stand-in for the library's saved-state creator: kind 2 makes SparseParcelableState.
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StateCreator implements Parcelable.ClassLoaderCreator<SparseParcelableState> {
    public final int kind;

    public StateCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final SparseParcelableState createFromParcel(Parcel parcel, ClassLoader loader) {
        // Kind is ignored here: every kind yields SparseParcelableState.
        return new SparseParcelableState(parcel, loader);
    }

    @Override
    public final SparseParcelableState createFromParcel(Parcel parcel) {
        return new SparseParcelableState(parcel, null);
    }

    @Override
    public final SparseParcelableState[] newArray(int size) {
        return new SparseParcelableState[size];
    }
}
