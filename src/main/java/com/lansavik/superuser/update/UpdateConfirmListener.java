/*
 * Handles the update button of the need-update dialog by starting the download of the captured
 * UpdateResult, replacing any running download.
 */
package com.lansavik.superuser.update;

import android.content.DialogInterface;

import com.lansavik.superuser.model2.UpdateResult;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;
    final UpdateResult info;

    UpdateConfirmListener(UpdateManager manager, UpdateResult info) {
        this.manager = manager;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.startDownload(info);
    }
}
