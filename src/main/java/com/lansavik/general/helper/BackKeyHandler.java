/*
 * Each back press becomes message 1 on a BackPressHandler that is handed this object; onExit is
 * the package-private hook that finishes the activity.
 */
package com.lansavik.general.helper;

import android.app.Activity;

/**
 * Back key twice to exit: the first press shows a tip, a second within two seconds finishes the
 * activity.
 */
public class BackKeyHandler {
    final Activity context;
    private BackPressHandler handler = new BackPressHandler(this);

    public BackKeyHandler(Activity activity) {
        this.context = activity;
    }

    public void handleBackKey() {
        handler.sendEmptyMessage(1);
    }

    void onExit() {
        context.finish();
    }
}
