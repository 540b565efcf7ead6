/*
 * Finishes an activity, with no exit animation, when a broadcast with the close-activity action
 * arrives.
 */
package com.lansavik.superuser.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class CloseActivityReceiver extends BroadcastReceiver {

    /**
     * Held weakly so a registered receiver does not keep a destroyed activity in memory. It stays
     * null if the constructor gets null, and then onReceive does nothing.
     */
    WeakReference<Activity> activityRef;

    public CloseActivityReceiver(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<Activity>(activity);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "com.lansavik.shua.broad.closeActivity".equals(intent.getAction())) {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                if (activity != null) {
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }

}
