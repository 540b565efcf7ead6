/*
 * A preference that opens a dialog built with DialogBuilder when clicked, and on close reports
 * whether the positive button was pressed. The constructor reads the title, message, button texts
 * and an optional layout from styled attributes. showDialog assembles the dialog from them and
 * lets subclasses adjust the builder. It also registers with the PreferenceManager so the dialog
 * is dismissed when the activity is destroyed, and onDismiss undoes that registration before
 * calling onDialogClosed. Saving and restoring instance state reopens a dialog that was showing.
 */
package com.lansavik.superuser.view.preference;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.a.a.a.a.DialogBuilder;
import com.lansavik.superuser.R;
import com.lansavik.superuser.Styleables;

public abstract class CustomDialogPreference extends Preference implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, PreferenceManager.OnActivityDestroyListener {
    /**
     * Set anew on each showDialog; createDialogView inflates with its context, so it must be
     * assigned before that call.
     */
    private DialogBuilder builder;
    private Drawable icon;
    private CharSequence message;
    private int layoutResId;
    private CharSequence negativeText;
    private CharSequence positiveText;
    private CharSequence title;
    private Dialog dialog;
    /**
     * Last button pressed; reset to BUTTON_NEGATIVE on each show, so a dialog closed without any
     * button counts as negative.
     */
    private int which;

    public CustomDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    public CustomDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CustomDialogPreference, defStyleAttr, 0);
        // Attribute index 0 overrides the title; without it the preference's own title is used.
        if (array.getString(0) != null)
            title = array.getString(0);
        else
            title = getTitle();
        message = array.getString(1);
        icon = array.getDrawable(2);
        positiveText = array.getString(3);
        negativeText = array.getString(4);
        // Falls back to the field's current value, 0 when unset, which createDialogView treats as
        // no custom layout.
        layoutResId = array.getResourceId(5, layoutResId);
        array.recycle();
    }

    private void adjustSoftInput(Dialog targetDialog) {
        targetDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Puts the message into the view's R.id.message child when it is non-empty and hides that
     * child otherwise. A child that is not a TextView is only shown or hidden, and visibility is
     * set only when it changes.
     */
    protected void bindMessage(View view) {
        View messageView = view.findViewById(R.id.message);
        if (messageView != null) {
            CharSequence text = getMessage();
            int visibility;
            if (!TextUtils.isEmpty(text)) {
                if (messageView instanceof TextView)
                    ((TextView) messageView).setText(text);
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            if (messageView.getVisibility() != visibility)
                messageView.setVisibility(visibility);
        }
    }

    /**
     * Returns null when no layout was given, which makes showDialog pass the plain message to the
     * builder instead.
     */
    protected View createDialogView() {
        return layoutResId != 0 ? LayoutInflater.from(builder.getContext()).inflate(layoutResId, null) : null;
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * Dismissing here also fires onDismiss, which unregisters this listener and reports the close.
     */
    @Override
    public void onActivityDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Only records the button; the result is reported from onDismiss, after the dialog has closed.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int button) {
        which = button;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clearing dialog lets onClick open a new one; onDialogClosed runs last, after dialog is
        // already null.
        PreferenceManagerHelper.unregisterActivityDestroyListener(getPreferenceManager(), this);
        dialog = null;
        onDialogClosed(which == DialogInterface.BUTTON_POSITIVE);
    }

    protected void onPrepareBuilder(DialogBuilder dialogBuilder) {
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // Only an exact SavedState is unwrapped; anything else, including null, goes to the
        // superclass unchanged.
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        } else {
            SavedState savedState = (SavedState) parcelable;
            super.onRestoreInstanceState(savedState.getSuperState());
            // Reopens the dialog with its saved view state when it was showing at save time.
            if (savedState.showing)
                showDialog(savedState.dialogState);
        }
    }

    @Override
    protected void onClick() {
        // Clicks while a dialog is showing are ignored, so at most one dialog from this preference
        // is open.
        if (dialog == null || !dialog.isShowing())
            showDialog(null);
    }

    protected void showDialog(Bundle state) {
        Context context = getContext();
        which = DialogInterface.BUTTON_NEGATIVE;
        View view;

        builder = new DialogBuilder(context).setTitle(title).setPositiveButton(positiveText, this).setNegativeButton(negativeText, this);

        view = createDialogView();
        // A custom view gets the message bound into it; without one, the builder shows the message
        // directly.
        if (view != null) {
            bindMessage(view);
            builder.setView(view);
        } else {
            builder.setMessage(message);
        }
        // The subclass hook runs after the defaults, so it can replace the title, buttons or view.
        onPrepareBuilder(builder);

        // Registered before showing so onActivityDestroy can dismiss the dialog; onDismiss
        // unregisters it.
        PreferenceManagerHelper.registerActivityDestroyListener(getPreferenceManager(), this);
        dialog = builder.create();
        // Saved view state is applied after create and before show, so the dialog opens as it was.
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // Subclasses returning true from needsInputMethod get the soft keyboard shown with the
        // dialog.
        if (needsInputMethod()) {
            adjustSoftInput(dialog);
        }
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        // A closed dialog adds nothing, so the superclass state is returned as is.
        if (dialog != null && dialog.isShowing()) {
            SavedState savedState = new SavedState(parcelable);
            savedState.showing = true;
            savedState.dialogState = dialog.onSaveInstanceState();
            parcelable = savedState;
        }
        return parcelable;
    }

    protected void onDialogClosed(boolean positiveResult) {
    }

    protected boolean needsInputMethod() {
        return false;
    }

    /**
     * Parcelable state wrapping the superclass state; CREATOR rebuilds it through
     * SavedStateCreator.
     */
    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        boolean showing;
        Bundle dialogState;

        /**
         * Reads in the same order writeToParcel writes: the showing flag as 1 or 0, then the
         * dialog's Bundle.
         */
        public SavedState(Parcel parcel) {
            super(parcel);
            showing = parcel.readInt() == 1;
            dialogState = parcel.readBundle();
        }

        /**
         * Used when saving; onSaveInstanceState fills showing and dialogState afterwards.
         */
        public SavedState(Parcelable parcelable) {
            super(parcelable);
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeInt(showing ? 1 : 0);
            parcel.writeBundle(dialogState);
        }
    }
}
