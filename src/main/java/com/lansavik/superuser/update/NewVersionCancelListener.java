/*
 * Handles the cancel button of the new-version dialog by reporting onNewVersionCancelled through
 * UpdateManager to its callback.
 */
package com.lansavik.superuser.update;

import android.content.DialogInterface;

class NewVersionCancelListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;

    NewVersionCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.onNewVersionCancelled();
    }
}
