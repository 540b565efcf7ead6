/*
 * Bound-service listener for the main activity, whose onBound callback does nothing when the
 * service binds.
 */
package com.lansavik.superuser.ui;

import com.lansavik.superuser.service.OnBoundListener;

class SuServiceListener implements OnBoundListener {
	final MainActivity activity;

	SuServiceListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBound() {
	}
}
