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
	private SuInstaller checker;
	private BinaryWatcher packageWatcher;
	private BinaryWatcher sdWatcher;
	private PackageChangeReceiver updateWatcher;
	UpdateNotifier notifier;
	Shell taskRunner;
	private FileDownloader updateTask;
	private TaskHandler updateListener;
	private boolean updating;
	private boolean rebootAfterUpdate;

	public SuService() {
		binder = new ServiceBinder(this);
		updating = false;
		rebootAfterUpdate = false;
		updateListener = new UpdateListener(this);
	}

	private void initWatchers() {
		packageWatcher = new BinaryWatcher(false);
		packageWatcher.setListener(this);
		sdWatcher = new BinaryWatcher(true);
		sdWatcher.setListener(this);
		updateWatcher = new PackageChangeReceiver(this);
		updateWatcher.setListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		taskRunner = RootManager.getShell();
		settings = AppSettings.getInstance(getApplicationContext());
		notifier = new UpdateNotifier(getApplicationContext());
		checker = new SuInstaller(getApplicationContext());
		initWatchers();
		startWatchers();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopWatchers();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.lansavik.shua.su.check.su".equals(intent.getAction())) {
			checkSu();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onPackageChanged(String packageName, Intent data) {
		String action = data.getAction();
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
			Intent intent = new Intent("com.lansavik.superuser.su.ctrl");
			sendBroadcast(intent);
		}
	}

	private void startWatchers() {
		packageWatcher.startWatching();
		sdWatcher.startWatching();
		updateWatcher.register();
	}

	private void stopWatchers() {
		packageWatcher.stopWatching();
		sdWatcher.stopWatching();
		updateWatcher.unregister();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, SuService.class);
		context.startService(intent);
	}

	public static void startWithAction(Context context, String action) {
		Intent intent = new Intent(action);
		intent.setComponent(new ComponentName(context, SuService.class));
		context.startService(intent);
	}

	@Override
	public void onFileEvent(int events, final String name, String tag) {
		checkSu();
	}

	private void checkSu() {
		if (taskRunner.hasRoot() && checker != null) {
			checker.checkAsync();
		}
	}

	public void startUpdate(UpdateResult updateResult) {
		if (updateTask != null) {
			return;
		}
		rebootAfterUpdate = updateResult.isForceUpdate();
		updating = settings.isAutoUpdate();
		if (!UpdateManager.isApkValid(updateResult)) {
			final String url = updateResult.url;
			final String output = UpdateManager.updateApkPath;
			File file = new File(output);
			if (!file.exists()) {
				File dir = file.getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
			} else {
				file.delete();
			}
			updateTask = new FileDownloader(-1024, url, output, updateListener);
			updateTask.start();
		} else {
			updateListener.onComplete(-1024);
		}
	}

	void showUpdateProgress(int progress) {
		if (!updating) {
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
		updateTask = null;
	}

	final void startDaemonOrUpdate() {
		if (updating && rebootAfterUpdate) {
			new UpdateThread(this, "daemon").start();
			return;
		}
		AppInstaller
				.installApk(getApplicationContext(),
						UpdateManager.updateApkPath);
		notifier.cancelNotification();
	}
}
