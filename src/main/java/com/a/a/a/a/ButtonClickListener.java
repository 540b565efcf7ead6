/*
 * Routes clicks on a DialogBuilder's three buttons: the clicked button's stored Message, if one
 * was set, is copied and sent to its target, and then a code-1 message carrying the dialog always
 * goes to the builder's handler.
 */
package com.a.a.a.a;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	
	ButtonClickListener(DialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Obtain the correct Message object based on what button was clicked
		Message m = null;
		if ((v == builder.positiveButton) && (builder.positiveMessage != null)) {
			// Message.obtain sends a copy, so the stored template stays unsent and can serve the
			// next click.
			m = Message.obtain(builder.positiveMessage);
		} else if ((v == builder.negativeButton) && (builder.negativeMessage != null)) {
			m = Message.obtain(builder.negativeMessage);
		} else if ((v == builder.neutralButton) && (builder.neutralMessage != null)) {
			m = Message.obtain(builder.neutralMessage);
		}
		// Dispatch the clicked button's message
		if (m != null) {
			m.sendToTarget();
		}
		builder.handler.obtainMessage(1, builder.dialog).sendToTarget();
	}
}
