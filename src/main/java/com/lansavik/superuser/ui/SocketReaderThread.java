/*
 * Worker thread that opens a filesystem LocalSocket at the activity's socketPath and parses the
 * request lines into the activity's fields. It then posts ShowUpdateRunnable or FinishRunnable to
 * the UI thread.
 */
package com.lansavik.superuser.ui;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.InputStreamReader;

/**
 * Connects to the su daemon's socket and reads its request: name=value lines up to "eof". The
 * request is then shown on the UI thread; any failure closes the activity.
 */
class SocketReaderThread extends Thread {
	final InternalSuRequestActivity activity;

	SocketReaderThread(InternalSuRequestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The socket is stored on the activity before connecting, so the activity holds it
			// even when connect fails.
			activity.socket = new LocalSocket();
			activity.socket.connect(new LocalSocketAddress(activity.socketPath,
					LocalSocketAddress.Namespace.FILESYSTEM));
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					activity.socket.getInputStream()));
			String line;
			// Reading stops at the eof line or at end of stream; lines without = are skipped, and
			// unknown names are ignored.
			while ((line = reader.readLine()) != null && !"eof".equals(line)) {
				int split = line.indexOf('=');
				if (split < 0) {
					continue;
				}
				String name = line.substring(0, split);
				// Only the first = splits the line, so a command value may itself contain =.
				String value = line.substring(split + 1);
				if ("from.uid".equals(name)) {
					// A value that is not a number throws NumberFormatException, which the catch
					// below turns into finishing the activity.
					activity.requestUid = Integer.parseInt(value);
				} else if ("from.pid".equals(name)) {
					activity.callerPid = Integer.parseInt(value);
				} else if ("pid".equals(name)) {
					activity.requestPid = Integer.parseInt(value);
				} else if ("command".equals(name)) {
					activity.requestCommand = value;
				}
			}
			// A null line means the stream ended without eof; throwing sends the request down the
			// finish path instead of showing a partial request.
			if (line == null) {
				throw new EOFException("request ended before eof");
			}
			activity.runOnUiThread(new ShowUpdateRunnable(this));
		} catch (Exception e) {
			activity.runOnUiThread(new FinishRunnable(this));
		}
	}
}
