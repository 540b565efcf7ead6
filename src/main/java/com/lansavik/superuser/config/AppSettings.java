/*
 * Stores the app's settings in a private SharedPreferences file named "settings", reached through
 * one process-wide instance. Getters return fixed defaults for keys never written, and every
 * setter commits synchronously. Switching su on or off also writes a one-character file, "1" or
 * "0", to the app's files directory, so that state is kept in two places. Version checks compare
 * the stored code with the installed package's code, so saveVersion must run after an upgrade
 * before isVersionChanged turns false.
 */
package com.lansavik.superuser.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import z.hol.util.PackageUtils;
import z.hol.util.IoUtils;

public class AppSettings {
	private static AppSettings instance;
	private SharedPreferences prefs;
	private Context context;

	private AppSettings(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	/**
	 * Keeps the application context rather than the caller's, so an Activity passed in is not held
	 * for the life of the process.
	 */
	public static AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings(context.getApplicationContext());
		}
		return instance;
	}

	private SharedPreferences.Editor edit() {
		return prefs.edit();
	}

	public boolean isAutoUpdate() {
		return prefs.getBoolean("auto_update", true);
	}

	public boolean isUpdateDue() {
		long last = getLastUpdate();
		// Due once more than a full day has passed since the stored time; with the default of 0
		// the first check is always due.
		return (System.currentTimeMillis() - last > DateUtils.DAY_IN_MILLIS);
	}

	public boolean isSuLogOn() {
		return prefs.getBoolean("su_log_on", true);
	}

	public boolean isNoRootAlert() {
		return prefs.getBoolean("no_root_alert", true);
	}

	public boolean isDeleteLogAlert() {
		return prefs.getBoolean("delete_log_alert", true);
	}

	public boolean isAutoDownloadOnWifi() {
		return prefs.getBoolean("auto_download_wifi", true);
	}

	public int getSuTimeout() {
		// The value is stored as a string with default "15"; a non-numeric stored value makes
		// parseInt throw NumberFormatException.
		String value = prefs.getString("su_timeout", "15");
		return Integer.parseInt(value);
	}

	public int getSuAutoResponse() {
		return prefs.getInt("su_auto_response", 0);
	}

	public long getLastUpdate() {
		return prefs.getLong("last_update", 0);
	}

	public String getDeviceKey() {
		return prefs.getString("device_key", null);
	}

	public void setNoRootAlert(boolean enabled) {
		edit().putBoolean("no_root_alert", enabled).commit();
	}

	public void setDeleteLogAlert(boolean enabled) {
		edit().putBoolean("delete_log_alert", enabled).commit();
	}

	public void setLastUpdate(long time) {
		edit().putLong("last_update", time).commit();
	}

	public void setSuOn(boolean on) {
		edit().putBoolean("su_on", on).commit();
		writeSuFile(on);
	}

	/**
	 * If the file cannot be opened, the exception is printed and nothing is written.
	 */
	private void writeSuFile(boolean on) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput("suon", Context.MODE_WORLD_READABLE);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (null != out) {
			String value = "0";
			if (on) {
				value = "1";
			}
			try {
				IoUtils.writeString(value, out);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setAgreeLicence() {
		edit().putBoolean("agree_licence", true).commit();
	}

	public boolean isAgreeLicence() {
		return prefs.getBoolean("agree_licence", false);
	}

	public void saveVersion() {
		int version = PackageUtils.getVersionCode(context);
		edit().putInt("version", version).commit();
	}

	public int getVersion() {
		return prefs.getInt("version", 0);
	}

	public boolean isVersionChanged() {
		int currentVersion = PackageUtils.getVersionCode(context);
		return getVersion() != currentVersion;
	}

}
