package com.lansavik.superuser.view.preference;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel factory for CustomListPerference.SavedState. The untyped Creator methods delegate to the
 * typed ones.
 */
final class CustomListSavedStateCreator implements Parcelable.Creator {
    public CustomListPerference.SavedState create(Parcel parcel) {
        return new CustomListPerference.SavedState(parcel);
    }

    public CustomListPerference.SavedState[] createArray(int i) {
        return new CustomListPerference.SavedState[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return create(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
