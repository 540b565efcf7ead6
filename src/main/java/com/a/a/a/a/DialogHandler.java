/*
 * Routes dialog button clicks and dismissals through the message queue of the thread whose Looper
 * this handler was built on. The listener or the dismiss then runs on that thread rather than on
 * the caller's.
 */
package com.a.a.a.a;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

/**
 * what -1, -2 and -3 (the DialogInterface.BUTTON_* constants) call the OnClickListener in obj with
 * the dialog; what 1 dismisses the dialog in obj.
 */
class DialogHandler extends Handler {
	/**
	 * The dialog passed to each button listener; for what 1 the dismissed dialog comes from obj
	 * instead of this field.
	 */
	final DialogInterface dialog;

	DialogHandler(DialogInterface dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogInterface.BUTTON_POSITIVE:
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
			break;
		case 1:
			((DialogInterface) msg.obj).dismiss();
			break;
		}
	}
}
