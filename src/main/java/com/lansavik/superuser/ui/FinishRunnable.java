/*
 * Runnable that finishes the activity held by the given socket reader thread.
 */
package com.lansavik.superuser.ui;

class FinishRunnable implements Runnable {
	final SocketReaderThread reader;
	FinishRunnable(SocketReaderThread reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		reader.activity.finish();
	}
}
