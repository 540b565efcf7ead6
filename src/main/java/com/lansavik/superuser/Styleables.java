/*
 * Holds attribute id arrays that the preferences pass to obtainStyledAttributes, then read the
 * returned TypedArray by position in these arrays.
 */
package com.lansavik.superuser;

/**
 * Attribute sets read with obtainStyledAttributes. Framework attributes only, in ascending id
 * order, as obtainStyledAttributes needs; index i of a TypedArray is element i here.
 */
public final class Styleables {

    /** title, message, icon, positive text, negative text, layout. */
    public static final int[] CustomDialogPreference = {
            android.R.attr.dialogTitle,
            android.R.attr.dialogMessage,
            android.R.attr.dialogIcon,
            android.R.attr.positiveButtonText,
            android.R.attr.negativeButtonText,
            android.R.attr.dialogLayout
    };

    /** entries, entry values. */
    public static final int[] CustomListPerference = {
            android.R.attr.entries,
            android.R.attr.entryValues
    };

    /**
     * Private constructor: the class only holds constants.
     */
    private Styleables() {
    }
}
