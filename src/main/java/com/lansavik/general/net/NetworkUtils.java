/*
 * Classifies the active connection as none, Wi-Fi or other, and opens the system wireless
 * settings. The two boolean checks are both built on getNetworkType.
 */
package com.lansavik.general.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class NetworkUtils {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;
	public static final int TYPE_OTHER = 2;

	/**
	 * 0 no connection, 1 Wi-Fi, 2 any other connection.
	 */
	public static int getNetworkType(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as no active network and gives
		// TYPE_NONE.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		// Mobile, Ethernet and every other non-Wi-Fi type all map to TYPE_OTHER.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_OTHER;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		return getNetworkType(ctx) != TYPE_NONE;
	}

	public static boolean isWifi(Context ctx) {
		return getNetworkType(ctx) == TYPE_WIFI;
	}

	public static void openNetworkSettings(Context ctx) {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// A failure to start the settings screen, such as no activity handling the action, is
		// ignored.
		try {
			ctx.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
