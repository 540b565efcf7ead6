/*
 * Runs one update check for an UpdateManager. onPreExecute may show the checking dialog,
 * doInBackground fetches the update info, and onPostExecute stores it in the manager and chooses
 * the next step. It reads and writes the manager's package-private fields directly.
 */
package com.lansavik.superuser.update;

import android.os.AsyncTask;

import com.lansavik.general.net.NetworkUtils;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.superuser.api.ApiClient;

public class CheckUpdateTask extends AsyncTask<Integer, Void, UpdateResult> {

    final UpdateManager manager;

    public CheckUpdateTask(UpdateManager manager) {
        this.manager = manager;
    }

    /**
     * When dialogs are shown, the fetch waits one second first; an interrupt from cancel(true) is
     * printed and the fetch still runs.
     */
    protected UpdateResult doCheck(Integer... params) {
        if (manager.showDialogs) {
            // 显示对话框时先睡眠1s
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return ApiClient.getInstance(manager.context).getUpdateInfo();
    }

    protected void onCheckResult(UpdateResult result) {
        manager.updateInfo = result;
        if (manager.checkingDialog != null) {
            manager.checkingDialog.dismiss();
        }
        // Order of choice: a callback that returns true from shouldInterceptUpdate stops here;
        // otherwise a non-forced update asks through the new-version dialog, a forced one with
        // autoInstall shows the need-update dialog, and a forced one without it downloads at once.
        if (result != null && result.hasUpdate()) {
            // 如果回调已处理，直接返回，无须继续更新
            UpdateCallback callback = manager.getCallback();
            boolean handled = callback != null && callback.shouldInterceptUpdate(result);
            if (!handled) {
                if (!result.isForceUpdate()) {
                    manager.showNewVersionDialog(result);
                } else if (manager.autoInstall) {
                    manager.showNeedUpdateDialog(result);
                } else {
                    manager.startDownload(result);
                }
            }
        } else {
            // A null result, or one without an update, is reported as no update when
            // getNetworkType returns 0 and as a failed check otherwise.
            int state = NetworkUtils.getNetworkType(manager.context);
            if (state == 0) {
                manager.onNoUpdate();
            } else {
                manager.onCheckFailed();
            }
        }
    }

    @Override
    protected UpdateResult doInBackground(Integer... params) {
        return doCheck(params);
    }

    @Override
    protected void onPostExecute(UpdateResult updateResult) {
        onCheckResult(updateResult);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (manager.showDialogs) {
            manager.showCheckingDialog();
        }
    }
}
