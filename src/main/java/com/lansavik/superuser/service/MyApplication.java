/*
 * Sets up the process when it starts: it records itself as the static instance, configures
 * logging, clears the permanent menu key flag and starts SuService. Analytics and statistics
 * device settings run only in the main process, and analytics setup then runs once more whatever
 * the process. It also hands out a shared ApkIconLoader, a message Handler and a RootHelper built
 * lazily from the first shell passed in.
 */
package com.lansavik.superuser.service;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.common.log.Logger;
import com.lansavik.core.root.RootHelper;
import com.lansavik.stats.StatisSettings;
import com.lansavik.general.util.DeviceIds;
import com.lansavik.general.util.MetaDataUtils;
import com.lansavik.general.util.ProcessInfo;
import com.lansavik.superuser.config.AppSettings;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

import shell.Shell;
import z.hol.util.DeviceUtils;
import z.hol.g.a.apk.ApkIconLoader;

public class MyApplication extends Application {

	private static MyApplication instance;
	private AppHandler handler;
	private ApkIconLoader iconLoader;
	private RootHelper helper;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Logger.tag = "SuperUser2";
		Logger.setDebug(false);

		disablePermanentMenuKey();

		handler = new AppHandler(this);
		iconLoader = new ApkIconLoader(this);
		// Runs in every process, so each process that creates the application sends a start
		// request to SuService.
		SuService.start(this);
		if (!isSecondaryProcess()) {
			initAnalytics();
			initDeviceConfig();
		}

		initAnalytics();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		instance = null;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isSecondaryProcess() {
		String proc = ProcessInfo.getCurrentProcessName();
		Logger.info("Current process is " + proc);
		// Processes declared with a colon get names like "pkg:remote", so any colon marks a
		// secondary process; a null name counts as the main one.
		return (proc != null && proc.indexOf(':') >= 0);
	}

	private void initAnalytics() {
		MobclickAgent.updateOnlineConfig(this);
		if (Logger.isDebug()) {
			MobclickAgent.setDebugMode(true);
			MobclickAgent.setCatchUncaughtExceptions(false);
		}
	}

	private void initDeviceConfig() {
		StatisSettings statSettings = StatisSettings.getInstance();
		statSettings.setChannel(DeviceIds.getAndroidId(this));
		statSettings.setMode(MetaDataUtils.getInt(this, "xinyi_id", 1000));
		AppSettings settings = AppSettings.getInstance(this);
		String uuid = settings.getDeviceKey();
		// Falls back to a freshly computed id when no device key is stored; the fallback is not
		// saved here.
		if (TextUtils.isEmpty(uuid)) {
			uuid = DeviceUtils.getUniqueId();
		}
		statSettings.setUserAgent(uuid);
	}

	// Report that the device has no hardware menu key
	private void disablePermanentMenuKey() {
		// Any failure here, such as the field not existing, is swallowed by the empty catch and
		// leaves the platform's behaviour unchanged.
		try {
			ViewConfiguration viewConfiguration = ViewConfiguration
					.get(this);
			Field sHasPermanentMenuKey = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			if (sHasPermanentMenuKey != null) {
				sHasPermanentMenuKey.setAccessible(true);
				sHasPermanentMenuKey.setBoolean(viewConfiguration, false);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Built once; later calls ignore their shell argument and return the first helper.
	 */
	public RootHelper getHelper(Shell shell) {
		if (helper == null) {
			helper = new RootHelper(shell);
		}
		return helper;
	}

	public ApkIconLoader getIconLoader() {
		return iconLoader;
	}
}
