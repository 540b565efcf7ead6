/*
 * Runs Shell.hasRoot on a worker thread and records progress in a volatile state field. It then
 * posts the result to the main looper for the callback.
 */
package com.lansavik.core.root;

import android.os.Handler;
import android.os.Looper;

import shell.Shell;

/**
 * Tests root off the main thread and tells the callback on the main thread.
 * State 0 idle, 1 checking, 2 done.
 */
public class RootHelper {

	private final Shell shell;
	/**
	 * Bound to the main looper, whichever thread constructs the helper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ActionCallback callback;
	private volatile int state = 0;

	public RootHelper(Shell shell) {
		this.shell = shell;
	}

	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public int getState() {
		return state;
	}

	public void check() {
		state = 1;
		new Thread("root_check") {
			@Override
			public void run() {
				final boolean activated = shell.hasRoot();
				// Set before posting, so getState already reads 2 when the callback runs.
				state = 2;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Read on the main thread when the post runs, so a callback replaced or
						// cleared after check decides who is told.
						ActionCallback cb = callback;
						if (cb != null) {
							cb.onSuStateChanged(activated);
							cb.onLoadEnd();
						}
					}
				});
			}
		}.start();
	}
}
