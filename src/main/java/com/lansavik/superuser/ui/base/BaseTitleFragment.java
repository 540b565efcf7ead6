/*
 * Title fragment base that, once its host exists, stores it as a BaseTitleActivity and registers
 * its own callback for title-button clicks. The title and home setters forward to that stored
 * activity, so they can be called only after onActivityCreated.
 */
package com.lansavik.superuser.ui.base;

import android.os.Bundle;

public abstract class BaseTitleFragment extends BaseFragment {

	private FragmentCallback titleButtonListener = new BaseTitleFragmentCallback(
			this);
	private BaseTitleActivity activity;

	protected void setTitle(int title) {
		activity.setActionBarTitle(title);
	}

	public void setDisplayHome(boolean displayHome) {
		activity.setTitleDisplayHome(displayHome);
	}

	public void setHomeIcon(int res) {
		activity.setTitleHomeIcon(res);
	}

	public boolean onBackPressed() {
		exit();
		return true;
	}

	public boolean isNextEnabled() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast throws ClassCastException if the host is not a BaseTitleActivity.
		activity = (BaseTitleActivity) getActivity();
		if (activity != null) {
			activity.setOnTitleButtonOnClickListener(titleButtonListener);
		}
		setDisplayHome(true);
	}
}
