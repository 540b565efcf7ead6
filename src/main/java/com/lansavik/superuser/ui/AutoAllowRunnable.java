/*
 * Runnable that grants the pending su request with a zero argument unless the activity has already
 * sent a response.
 */
package com.lansavik.superuser.ui;

class AutoAllowRunnable implements Runnable {
	final InternalSuRequestActivity activity;
	AutoAllowRunnable(InternalSuRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.responseSent) {
			activity.respond(true, 0);
		}
	}
}
