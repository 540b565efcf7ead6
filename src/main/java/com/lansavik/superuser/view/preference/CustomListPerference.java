/*
 * ListPreference-style setting built on CustomDialogPreference. The constructor reads entries and
 * entryValues, and onPrepareBuilder preselects the row matching the current value. The click
 * listener records the tapped row in clickedIndex. onDialogClosed turns a positive close into a
 * persisted String value once the change listener agrees. The value also survives instance-state
 * saving through SavedState.
 */
package com.lansavik.superuser.view.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.a.a.a.a.DialogBuilder;
import com.lansavik.superuser.Styleables;

/**
 * List preference shown as a DialogBuilder single-choice list. Entries and values come from the
 * XML; the chosen value is persisted as a String and passed to the change listener.
 */
public class CustomListPerference extends CustomDialogPreference {
    private CharSequence[] entries;
    private CharSequence[] entryValues;
    private String value;
    /**
     * The row tapped in the dialog, set by CustomListClickListener.
     */
    int clickedIndex;

    public CustomListPerference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CustomListPerference, 0, 0);
        // Indexes 0 and 1 follow the order in Styleables.CustomListPerference; a missing attribute
        // gives null.
        entries = array.getTextArray(0);
        entryValues = array.getTextArray(1);
        array.recycle();
    }

    public void setCurrentValue(String value) {
        // Sets the field before persisting, so the field holds the new value even when persisting
        // stores nothing.
        this.value = value;
        persistString(value);
    }

    private int findIndexOfValue(String value) {
        if (value != null && entryValues != null) {
            // Searches from the end, so with duplicate values the last matching index wins; no
            // match or a null value gives -1.
            for (int i = entryValues.length - 1; i >= 0; i--) {
                if (TextUtils.equals(entryValues[i], value))
                    return i;
            }
        }
        return -1;
    }

    @Override
    protected void onPrepareBuilder(DialogBuilder dialogBuilder) {
        // Example: entryValues {a, b, c} with value b give clickedIndex 1, and that index is
        // passed to setItems as the checked row.
        clickedIndex = findIndexOfValue(value);
        dialogBuilder.setItems(entries, clickedIndex, new CustomListClickListener(this));
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A negative close changes nothing, and so does a clickedIndex still at -1 from
        // onPrepareBuilder, which means no row was chosen.
        if (positiveResult && clickedIndex >= 0 && entryValues != null) {
            String newValue = entryValues[clickedIndex].toString();
            // A false return from callChangeListener vetoes the change, leaving the field and
            // storage untouched.
            if (callChangeListener(newValue)) {
                setCurrentValue(newValue);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.value = value;
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Compares the exact class, so a state of any other type, even a subclass, goes to the
        // superclass unchanged.
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        // setCurrentValue also persists the restored value, not just the field.
        setCurrentValue(savedState.value);
    }

    static class SavedState extends Preference.BaseSavedState {
        /**
         * The framework looks up this CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new CustomListSavedStateCreator();
        String value;

        public SavedState(Parcel parcel) {
            super(parcel);
            // Reads value after the superclass data, matching writeToParcel; the two orders must
            // stay in step.
            value = parcel.readString();
        }

        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeString(value);
        }
    }
}
