/*
 * Dialog click listener that hands its checkable view to the main activity so the activity stores
 * the no-root alert choice; the button pressed is ignored.
 */
package com.lansavik.superuser.ui;

import android.content.DialogInterface;
import android.widget.Checkable;

class CheckableDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final Checkable checkable;
	
	CheckableDialogListener(MainActivity activity, Checkable checkable) {
		this.activity = activity;
		this.checkable = checkable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.saveNoRootAlertChoice(checkable);
	}
}
