/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which cannot be had
 * here: only the members the app calls, each logs what it was given and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.d(TAG, "updateOnlineConfig " + context);
	}

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void setCatchUncaughtExceptions(boolean enabled) {
		Log.d(TAG, "setCatchUncaughtExceptions " + enabled);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context);
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context);
	}

	/**
	 * Logs only the event id and ignores the context, which Umeng's onEvent uses to record events.
	 */
	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> data) {
		Log.d(TAG, "onEvent " + eventId + " " + data);
	}
}
