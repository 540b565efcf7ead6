/*
 * Dialog click listener that clears all logs and then, if the remember box is checked, turns off
 * the delete-log alert.
 */
package com.lansavik.superuser.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.lansavik.superuser.config.AppSettings;

class RememberChoiceListener implements DialogInterface.OnClickListener {
	final LogFragment fragment;
	final CheckBox checkBox;
	
	RememberChoiceListener(LogFragment fragment, CheckBox checkBox) {
		this.fragment = fragment;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.clearAll();
		boolean checked = checkBox.isChecked();
		if (checked) {
			AppSettings settings = AppSettings
					.getInstance(fragment.getActivity());
			// Inside this branch checked is true, so the stored value is false. An unchecked box
			// leaves the setting untouched.
			settings.setDeleteLogAlert(!checked);
		}
	}
}
