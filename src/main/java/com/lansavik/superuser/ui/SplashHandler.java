/*
 * Handles the splash delay message. On code 0 it opens MainActivity if the licence agreement was
 * accepted and LicenceActivity otherwise, then finishes the splash so that Back does not return to
 * it. Any other code is ignored.
 */
package com.lansavik.superuser.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lansavik.superuser.config.AppSettings;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            if (AppSettings.getInstance(this.activity.activity).isAgreeLicence()) {
                Intent intent = new Intent(this.activity.activity, MainActivity.class);
                // If the target already runs in the task, CLEAR_TOP closes the activities above it
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
            } else {
                Intent intent = new Intent(this.activity.activity, LicenceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
        }
    }
}
