/*
 * Parcelable creator used as CustomDialogPreference.SavedState's CREATOR. The untyped methods of
 * the raw Parcelable.Creator delegate to the typed create and createArray, which read a state from
 * a parcel or allocate an empty array.
 */
package com.lansavik.superuser.view.preference;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    public CustomDialogPreference.SavedState create(Parcel parcel) {
        return new CustomDialogPreference.SavedState(parcel);
    }

    public CustomDialogPreference.SavedState[] createArray(int size) {
        return new CustomDialogPreference.SavedState[size];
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
