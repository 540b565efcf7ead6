/*
 * Title fragment base that finishes its host activity on back and, once the activity exists, sets
 * an up-caret home icon and enables home display.
 */
package com.lansavik.superuser.ui.base;

import android.app.Activity;
import android.os.Bundle;

import com.lansavik.superuser.R;

public abstract class BackTitleFragment extends BaseTitleFragment {
	public void finishActivity() {
		Activity activity = getActivity();
		if (activity != null) {
			activity.finish();
		}
	}

	@Override
	public boolean onBackPressed() {
		finishActivity();
		// Returning true reports the back press as handled.
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHomeIcon(R.drawable.ic_upcaret);
		setDisplayHome(true);
	}
}
