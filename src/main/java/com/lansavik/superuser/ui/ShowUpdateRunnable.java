package com.lansavik.superuser.ui;

/**
 * Posted from the socket reader to the UI thread. It marks the request as received, then resolves
 * it.
 */
class ShowUpdateRunnable implements Runnable {
	final SocketReaderThread reader;
	ShowUpdateRunnable(SocketReaderThread reader) {
		this.reader = reader;
	}

	@Override
	public void run() {
		// Set the flag first so that resolveRequest already sees the request as received.
		reader.activity.requestReceived = true;
		reader.activity.resolveRequest();
	}
}
