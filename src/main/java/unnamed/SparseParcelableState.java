/*
 * Saved state that carries a sparse array of parcelables keyed by int. After the superclass state
 * it writes a count, then a key array, then a value array, and the parcel constructor reads them
 * back in the same order. The constructor that takes a super state leaves items null, and a null
 * array is written as size zero.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseParcelableState extends SavedStateBase {
    public static final Parcelable.Creator<SparseParcelableState> CREATOR = new StateCreator(2);
    public SparseArray<Parcelable> items;

    public SparseParcelableState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
        int arraySize = parcel.readInt();
        // readIntArray needs an array of exactly the written length, and the count read just
        // before supplies that length.
        int[] keys = new int[arraySize];
        parcel.readIntArray(keys);
        Parcelable[] parcelables = parcel.readParcelableArray(loader);
        items = new SparseArray<>(arraySize);
        for (int index = 0; index < arraySize; index++) {
            // append suits this loop because keyAt wrote the keys in ascending order.
            items.append(keys[index], parcelables[index]);
        }
    }

    public SparseParcelableState(Parcelable superState) {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        int size = items != null ? items.size() : 0;
        dest.writeInt(size);
        int[] keys = new int[size];
        Parcelable[] parcelables = new Parcelable[size];
        for (int index = 0; index < size; index++) {
            keys[index] = items.keyAt(index);
            parcelables[index] = items.valueAt(index);
        }
        dest.writeIntArray(keys);
        dest.writeParcelableArray(parcelables, flags);
    }
}
