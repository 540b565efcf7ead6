/*
 * Main-thread message handler for InternalSuRequestActivity that acts on a single message code. A
 * what of 2 makes the activity respond with false and -1, while codes 0, 1 and every other value
 * are ignored.
 */
package com.lansavik.superuser.ui;

import android.os.Handler;
import android.os.Message;

class InternalRequestHandler extends Handler {
    final InternalSuRequestActivity activity;

    InternalRequestHandler(InternalSuRequestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
            case 1:
            default:
                return;

            case 2:
                activity.respond(false, -1);
                break;
        }
    }
}
