/*
 * Runnable that denies the pending su request with a zero argument, doing nothing once a response
 * has already been sent.
 */
package com.lansavik.superuser.ui;

class AutoDenyRunnable implements Runnable {
	final InternalSuRequestActivity activity;
	AutoDenyRunnable(InternalSuRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.responseSent) {
			activity.respond(false, 0);
		}
	}
}
