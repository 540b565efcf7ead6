/*
 * Receives FileDownloader events for UpdateManager. Start and progress drive the download dialog,
 * completion sets the shared downloadComplete flag that DownloadTask checks afterwards, and errors
 * and cancels are reported through the manager's callbacks.
 */
package com.lansavik.superuser.update;

import z.hol.e.scheduler.TaskHandler;
import z.hol.e.scheduler.TaskScheduler;

class DownloadListener extends TaskHandler {
    final UpdateManager manager;

    DownloadListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart(long id) {
        manager.downloadDialog.setProgress(0);
    }

    @Override
    public void onError(long id, int error) {
        manager.onNoUpdate();
    }

    @Override
    public void onUpdate(long id, long current, long total) {

    }

    @Override
    public void onComplete(long id) {
        manager.downloadComplete = true;
    }

    @Override
    public void onProgress(long id, long current, long total) {
        // Converts byte counts to a 0–100 percent with TaskScheduler.toPercent before updating the
        // dialog.
        int per = TaskScheduler.toPercent(current, total);
        manager.downloadDialog.setProgress(per);
    }

    @Override
    public void onCancel(long id) {
        manager.onUpdateCancelled();
    }

    @Override
    public void onPause(long id) {

    }

    @Override
    public void onResume(long id) {

    }

    @Override
    public void onStop(long id) {

    }
}
