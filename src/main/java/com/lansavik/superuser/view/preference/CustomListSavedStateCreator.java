/*
 * Parcelable creator for CustomListPerference.SavedState. The untyped createFromParcel and
 * newArray required by the raw Parcelable.Creator delegate to the typed create and createArray,
 * which read a state from a parcel or allocate an empty array.
 */
package com.lansavik.superuser.view.preference;

import android.os.Parcel;
import android.os.Parcelable;

final class CustomListSavedStateCreator implements Parcelable.Creator {
    public CustomListPerference.SavedState create(Parcel parcel) {
        return new CustomListPerference.SavedState(parcel);
    }

    public CustomListPerference.SavedState[] createArray(int size) {
        return new CustomListPerference.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
