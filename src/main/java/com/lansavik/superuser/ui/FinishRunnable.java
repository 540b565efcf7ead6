package com.lansavik.superuser.ui;

/**
 * Closes the request activity. Runs as a posted task from the socket reader thread.
 */
class FinishRunnable implements Runnable {
	final SocketReaderThread outer;
	FinishRunnable(SocketReaderThread outer) {
		this.outer = outer;
	}

	@Override
	public void run() {
		outer.activity.finish();
	}
}
