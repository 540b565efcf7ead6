/*
 * Runs in the background to watch files and package removals, keep root policies in step and
 * download and install app updates. File events and an explicit check action both lead to checkSu,
 * which asks SuInstaller for an asynchronous check only when the shell has root. Removing a
 * package deletes its policy by uid and broadcasts a control intent. Updates go from startUpdate
 * through FileDownloader to UpdateListener, which calls back here, and the fixed task id -1024
 * marks that download.
 */
package com.lansavik.superuser.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.common.log.Logger;
import com.lansavik.install.AppInstaller;
import com.lansavik.pkg.receiver.PackageChangeReceiver;
import com.lansavik.pkg.receiver.PackageListener;
import com.lansavik.core.root.RootManager;
import com.lansavik.superuser.config.AppSettings;
import com.lansavik.superuser.model.PolicyDatabase;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.superuser.root.BinaryEventListener;
import com.lansavik.superuser.root.BinaryWatcher;
import com.lansavik.superuser.root.SuInstaller;
import com.lansavik.superuser.update.UpdateManager;
import com.lansavik.superuser.update.UpdateNotifier;

import java.io.File;

import z.hol.task.scheduler.FileDownloader;
import z.hol.e.scheduler.TaskHandler;
import shell.Shell;

public class SuService extends Service implements PackageListener,
		BinaryEventListener {
	private AppSettings settings;
	private ServiceBinder binder;
	private SuInstaller suInstaller;
	private BinaryWatcher xbinWatcher;
	private BinaryWatcher binWatcher;
	private PackageChangeReceiver packageReceiver;
	UpdateNotifier notifier;
	Shell rootShell;
	private FileDownloader downloader;
	private TaskHandler updateListener;
	private boolean autoUpdate;
	private boolean forceUpdate;

	/**
	 * The binder and update listener are made in the constructor, before onCreate, so onBind never
	 * sees a null binder.
	 */
	public SuService() {
		binder = new ServiceBinder(this);
		autoUpdate = false;
		forceUpdate = false;
		updateListener = new UpdateListener(this);
	}

	/**
	 * The two watchers differ only in their constructor flag and both report to onFileEvent; the
	 * package receiver reports to onPackageChanged.
	 */
	private void initWatchers() {
		xbinWatcher = new BinaryWatcher(false);
		xbinWatcher.setListener(this);
		binWatcher = new BinaryWatcher(true);
		binWatcher.setListener(this);
		packageReceiver = new PackageChangeReceiver(this);
		packageReceiver.setListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		rootShell = RootManager.getShell();
		settings = AppSettings.getInstance(getApplicationContext());
		notifier = new UpdateNotifier(getApplicationContext());
		suInstaller = new SuInstaller(getApplicationContext());
		initWatchers();
		// Watchers start here and stop in onDestroy, so they run for the service's whole lifetime.
		startWatchers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopWatchers();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the check action triggers work; any other start, including one with a null intent,
		// just keeps the service running.
		if (intent != null && "com.lansavik.shua.su.check.su".equals(intent.getAction())) {
			checkSu();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onPackageChanged(String packageName, Intent data) {
		String action = data.getAction();
		// The app's own removal is ignored; an intent without EXTRA_UID gives -1, which
		// removePackage then skips.
		if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
				&& !getPackageName().equals(packageName)) {
			int uid = data.getIntExtra(Intent.EXTRA_UID, -1);
			removePackage(uid, packageName);
		}
	}

	private void removePackage(int packageUid, String packageName) {
		if (packageUid != -1) {
			Logger.info(Logger.tag, "deleted packaged uid is " + packageUid);
			PolicyDatabase.deletePolicy(this, packageUid, packageName);
			// Sent after the policy is deleted, so receivers of this action learn that policies
			// changed.
			Intent intent = new Intent("com.lansavik.superuser.su.ctrl");
			sendBroadcast(intent);
		}
	}

	private void startWatchers() {
		xbinWatcher.startWatching();
		binWatcher.startWatching();
		packageReceiver.register();
	}

	private void stopWatchers() {
		xbinWatcher.stopWatching();
		binWatcher.stopWatching();
		packageReceiver.unregister();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SuService.class);
		context.startService(intent);
	}

	/**
	 * Sets an explicit component so the action reaches this service, where onStartCommand
	 * dispatches on it.
	 */
	public static void startWithAction(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setComponent(new ComponentName(context, SuService.class));
		context.startService(intent);
	}

	@Override
	public void onFileEvent(int events, final String name, String folder) {
		// Every event, whatever the file, leads to the same su check.
		checkSu();
	}

	private void checkSu() {
		if (rootShell.hasRoot() && suInstaller != null) {
			suInstaller.checkAsync();
		}
	}

	public void startUpdate(UpdateResult updateResult) {
		// Only one download runs at a time: a request made while one is active is dropped, and
		// clearUpdateTask resets this when the download ends.
		if (downloader != null) {
			return;
		}
		forceUpdate = updateResult.isForceUpdate();
		autoUpdate = settings.isAutoUpdate();
		// When the APK at updateApkPath is already valid, the download is skipped and completion
		// is reported at once with the same id, which leads to installUpdate.
		if (!UpdateManager.isApkValid(updateResult)) {
			final String url = updateResult.url;
			final String output = UpdateManager.updateApkPath;
			File file = new File(output);
			// Prepares the output path: creates missing parent directories, or deletes an old file
			// so the download starts fresh.
			if (!file.exists()) {
				File dir = file.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
			} else {
				file.delete();
			}
			// The id -1024 matches the checks in UpdateListener, so progress, completion and
			// errors for this download come back through it.
			downloader = new FileDownloader(-1024, url, output, updateListener);
			downloader.start();
		} else {
			updateListener.onComplete(-1024);
		}
	}

	void showUpdateProgress(int progress) {
		// Progress is shown only when the auto-update setting is off, so automatic updates
		// download without a notification.
		if (!autoUpdate) {
			String title = "正在升级";
			String ticker = "正在下载更新";
			notifier.showNotification("update", 1024, title, ticker, progress);
		}
	}

	boolean isUpdatePending(long id) {
		return false;
	}

	final boolean isUpdateAllowed(long id) {
		return false;
	}

	final void clearUpdateTask() {
		downloader = null;
	}

	final void installUpdate() {
		// Only a forced update with auto-update on installs in the background through
		// UpdateThread; otherwise the system installer is launched and the progress notification
		// is removed.
		if (autoUpdate && forceUpdate) {
			new UpdateThread(this, "daemon").start();
			return;
		}
		AppInstaller
				.installApk(getApplicationContext(),
						UpdateManager.updateApkPath);
		notifier.cancelNotification();
	}
}
