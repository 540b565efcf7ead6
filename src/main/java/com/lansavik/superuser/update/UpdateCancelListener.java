/*
 * Handles the cancel button of the need-update dialog by reporting onUpdateCancelled through
 * UpdateManager.
 */
package com.lansavik.superuser.update;

import android.content.DialogInterface;

class UpdateCancelListener implements DialogInterface.OnClickListener {

    final UpdateManager manager;

    UpdateCancelListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.onUpdateCancelled();
    }
}
