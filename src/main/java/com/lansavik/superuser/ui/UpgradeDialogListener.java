/*
 * Dialog click listener that opens a download page in the browser when the other app is not
 * installed, and otherwise launches that app by its package name.
 */
package com.lansavik.superuser.ui;

import android.content.DialogInterface;

import com.lansavik.install.AppInstaller;
import com.lansavik.superuser.ui.base.WebActivity;

class UpgradeDialogListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final boolean installed;
	
	UpgradeDialogListener(MainActivity activity, boolean installed) {
		this.activity = activity;
		this.installed = installed;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// installed is fixed at construction, so the branch follows the state at the time the
		// dialog was built, not at click time.
		if (!installed) {
			WebActivity.launchBrowser(activity.activity, "http://download.example/api/downjump?productcode=irootm");
		} else {
			AppInstaller.launchApp("com.garvitor", activity.activity);
		}
	}
}
