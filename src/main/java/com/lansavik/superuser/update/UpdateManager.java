/*
 * Coordinates the update flow. checkUpdate starts a CheckUpdateTask, whose result leads to a
 * confirmation dialog or straight to startDownload. A DownloadTask then fetches the package to
 * updateApkPath, verifies its hash and launches the system installer. The tasks, dialog listeners
 * and DownloadListener all act through this object's package-private fields and methods, and every
 * outcome is reported to an optional UpdateCallback held through a weak reference. checkUpdate and
 * startDownload start AsyncTasks, which must be started from the main thread.
 */
package com.lansavik.superuser.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.a.a.a.a.CustomDialog;
import com.a.a.a.a.DialogBuilder;
import com.a.a.a.a.ProgressDialogHelper;
import com.lansavik.superuser.R;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.model2.UpdateResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

import z.hol.e.scheduler.TaskHandler;
import z.hol.g.digest.DigestUtils;

/**
 * 更新管理器<br />
 * <p/>
 * 执行更新的操作<br/>
 * <br/>
 * <ol>
 * <li>检查</li>
 * <li>下载新版本</li>
 * <li>保存本地</li>
 * <li>安装新版</li>
 * </ol>
 */
public class UpdateManager {

    /**
     * Fixed location on external storage, shared by isApkValid, DownloadTask and installApk; a new
     * download deletes and replaces the file.
     */
    public static final String updateApkPath = Environment.getExternalStorageDirectory()
            .getPath() + "/lansavik/su/update/update2.apk";

    Context context;

    private CustomDialog needUpdateDialog;

    ProgressDialogHelper checkingDialog;

    private CustomDialog newVersionDialog;

    ProgressDialogHelper downloadDialog;

    private CheckUpdateTask checkTask;

    private DownloadTask downloadTask;

    /**
     * Written by DownloadTask and DownloadListener.onComplete and read when the download task
     * finishes; reset before each download.
     */
    boolean downloadComplete = false; // 下载是否完毕

    /**
     * Consulted only for forced updates: true shows the need-update dialog first, while false
     * starts the download without asking.
     */
    boolean autoInstall = false;

    /**
     * Controls both the checking dialog and the one-second wait before the check.
     */
    boolean showDialogs = true; // 是否显示对话框

    /**
     * One listener instance serves every FileDownloader this manager starts.
     */
    TaskHandler downloadListener = new DownloadListener(this);

    /**
     * 更新结果
     */
    UpdateResult updateInfo = null;

    private boolean checkEnabled = true;

    /**
     * Held weakly, so the caller must keep its own reference; once the callback is collected,
     * every report below is dropped.
     */
    private WeakReference<UpdateCallback> callbackRef;

    public UpdateManager(Context context, boolean showDialogs,
                         boolean autoInstall) {
        this.context = context;
        AppSettings.getInstance(this.context);
        this.autoInstall = autoInstall;
        this.showDialogs = showDialogs;
    }

    /**
     * 验证更新的包是否可用<br />
     * <br />
     * 下载更新包时，先检查之前是否已经下载了相同的更新，如果存在相同的更新包， <br />
     * 就直接进行更新而不需要重新下载。如果不存在更新包，或者下载的更新包有问题，则重新下载.<br />
     */
    public static boolean isApkValid(UpdateResult result) {
        // Returns false when there is no result or hash, or the file is missing or cannot be
        // opened; otherwise the file's digest from DigestUtils.encodeStream is compared with
        // result.hash, ignoring case.
        boolean valid = false;
        File file = new File(updateApkPath);
        if (result != null && !TextUtils.isEmpty(result.hash) && file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return valid;
            }

            String actual = DigestUtils.encodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            valid = result.hash.equalsIgnoreCase(actual);
        }
        return valid;
    }

    /**
     * 显示需要立即更新的对话框
     */
    final void showNeedUpdateDialog(final UpdateResult result) {
        // A dialog still on screen is reused rather than stacked; a dismissed one is replaced by a
        // fresh one bound to the new result.
        if (needUpdateDialog != null && needUpdateDialog.isShowing()) {
            needUpdateDialog.show();
        } else {
            DialogBuilder builder = new DialogBuilder(context);
            builder.setTitle(R.string.dialog_title_need_update);
            builder.setMessage(R.string.dialog_message_need_update);
            builder.setPositiveButton(R.string.update,
                    new UpdateConfirmListener(this, result));
            builder.setNegativeButton(R.string.cancel, new UpdateCancelListener(this));
            needUpdateDialog = builder.show();
        }
    }

    final void showCheckingDialog() {
        // Created once and reused, so later checks show the same dialog.
        if (checkingDialog == null) {
            checkingDialog = new ProgressDialogHelper(context, null);
            checkingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            checkingDialog.setMessage(context.getString(R.string.dialog_message_check_update));
        }
        checkingDialog.show();
    }

    final void showNewVersionDialog(UpdateResult result) {
        if (newVersionDialog != null && newVersionDialog.isShowing()) {
            newVersionDialog.show();
        } else {
            DialogBuilder builder = new DialogBuilder(context);
            String snippet = context
                    .getString(R.string.dialog_message_snippet_new_version);

            String versionName = result.versionName;

            // E.g. with versionName "2.0", the message is the snippet text, then ":2.0", then the
            // can-update text.
            String message = snippet + ":" + versionName
                    + context.getString(R.string.dialog_message_snippet_can_update);
            builder.setTitle(R.string.dialog_title_new_version_found);
            builder.setMessage(message);
            builder.setPositiveButton(
                    R.string.update,
                    new NewVersionConfirmListener(this, result)
            );
            builder.setNegativeButton(R.string.cancel, new NewVersionCancelListener(this));
            newVersionDialog = builder.show();
        }
    }

    final void showDownloadProgress() {
        if (downloadDialog == null) {
            downloadDialog = new ProgressDialogHelper(context,
                    ProgressDialog.STYLE_HORIZONTAL,
                    context.getString(R.string.dialog_title_update_download), false, null
            );
            downloadDialog.setMessage(context.getString(R.string.dialog_message_update_download));
        }

        // Reset each time so a reused dialog doesn't show the last download's percent.
        downloadDialog.setProgress(0);
        downloadDialog.show();
    }

    final void startDownload(UpdateResult result) {
        // Both cancels run: one cancels the AsyncTask and the other the FileDownloader it runs, so
        // only the newest download writes to updateApkPath.
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask.cancelDownload();
        }
        downloadTask = new DownloadTask(this, result);
        // result must be non-null; its url becomes params[0] of the task.
        downloadTask.execute(result.url);
    }

    final void installApk() {
        File file = new File(updateApkPath);
        Intent i = new Intent();
        // NEW_TASK is required when starting an activity from a context that may not be an
        // Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(i);

        // Reported as soon as the installer activity is launched, not when installation finishes.
        onInstallStarted();
    }

    /**
     * This and the forwarders below drop the event when no callback is set or it has been
     * collected.
     */
    final void onNewVersionCancelled() {
        UpdateCallback callback = getCallback();
        if (callback != null) {
            callback.onNewVersionCancelled();
        }
    }

    final void onUpdateCancelled() {
        UpdateCallback callback = getCallback();
        if (callback != null) {
            callback.onUpdateCancelled();
        }
    }

    final void onNoUpdate() {
        UpdateCallback callback = getCallback();
        if (callback != null) {
            callback.onNoUpdate();
        }
    }

    final void onCheckFailed() {
        UpdateCallback callback = getCallback();
        if (callback != null) {
            callback.onCheckFailed();
        }
    }

    private void onInstallStarted() {
        UpdateCallback callback = getCallback();
        if (callback != null) {
            callback.onInstallStarted();
        }
    }

    public void checkUpdate() {
        if (checkTask != null) {
            // A running check is cancelled, so its onPostExecute is skipped; a new task is needed
            // because an AsyncTask can run only once.
            checkTask.cancel(true);
        }
        checkTask = new CheckUpdateTask(this);
        checkTask.execute();
    }

    public void setCallback(UpdateCallback callback) {
        // Null clears the reference; passing null when none is set still wraps null, which
        // getCallback also reports as null.
        if (callback == null && callbackRef != null) {
            callbackRef.clear();
            callbackRef = null;
        } else {
            if (callbackRef != null) {
                callbackRef.clear();
            }
            callbackRef = new WeakReference<UpdateCallback>(callback);
        }
    }

    public UpdateCallback getCallback() {
        return callbackRef != null ? callbackRef.get() : null;
    }
}
