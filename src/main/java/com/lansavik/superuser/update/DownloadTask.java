/*
 * Downloads the update package to UpdateManager.updateApkPath and then installs it. onPreExecute
 * shows the progress dialog and clears downloadComplete. The background step reuses a file whose
 * hash already matches, or runs FileDownloader synchronously. onPostExecute checks the flag set by
 * DownloadListener or by the reuse path, then verifies the file and installs it.
 */
package com.lansavik.superuser.update;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.common.log.Logger;
import com.lansavik.superuser.model2.UpdateResult;

import java.io.File;

import z.hol.task.scheduler.FileDownloader;

class DownloadTask extends AsyncTask<String, Integer, Boolean> {
    final UpdateManager manager;

    private UpdateResult info;

    private FileDownloader downloader;

    public DownloadTask(UpdateManager manager, UpdateResult result) {
        this.manager = manager;
        info = result;
    }

    protected Boolean downloadApk(String... params) {
        // The network is skipped entirely when the existing file already matches the hash;
        // otherwise any old file is deleted so the download starts clean.
        boolean download = !UpdateManager.isApkValid(info);

        if (download) {
            // 下载更新安装包
            String apkUrl = params[0];
            Logger.debug(UpdateConstants.TAG, "update url is " + apkUrl);
            File file = new File(UpdateManager.updateApkPath);
            if (file.exists()) {
                file.delete();
            }
            downloader = new FileDownloader(0, apkUrl, UpdateManager.updateApkPath, manager.downloadListener);
            downloader.run();
        } else {
            // Marks completion and sets the bar to 100, since no progress events will come on this
            // path.
            manager.downloadComplete = true;
            // 已有可用的安装包，直接显示下载完成
            publishProgress(100);
        }

        // 睡眠1s
        try {
            // Waits a second after either path before the dialog closes.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Always false; onDownloadResult does not use the value.
        return false;
    }

    /**
     * Stops a running FileDownloader; UpdateManager.startDownload calls this together with
     * cancel(true).
     */
    public void cancelDownload() {
        if (downloader != null) {
            downloader.cancel();
        }
    }

    protected void onDownloadResult(Boolean result) {
        super.onPostExecute(result);
        manager.downloadDialog.dismiss();
        // Without the completion flag, for example after a download error, nothing is installed.
        if (manager.downloadComplete) {
            // Installs when there is no hash to compare or the file matches it; a mismatched file
            // is deleted and reported as no update.
            if (info == null || TextUtils.isEmpty(info.hash) || UpdateManager.isApkValid(info)) {
                manager.installApk();
            } else {
                File file = new File(UpdateManager.updateApkPath);
                if (file.exists()) {
                    file.delete();
                }
                manager.onNoUpdate();
            }
        }
    }

    protected void onProgress(Integer... values) {
        super.onProgressUpdate(values);
        int progress = values[0];
        manager.downloadDialog.setProgress(progress);
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return downloadApk(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        manager.onUpdateCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onDownloadResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        manager.showDownloadProgress();
        manager.downloadComplete = false;
    }

    @Override
    protected void onProgressUpdate(Integer[] values) {
        onProgress(values);
    }
}
