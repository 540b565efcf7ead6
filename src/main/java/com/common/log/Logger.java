/*
 * Static logging switch: one flag gates every level, so nothing at all, errors included, reaches
 * the system log until setDebug(true) is called.
 */
package com.common.log;

import android.util.Log;

/**
 * The one logger of the app: writes to android.util.Log under {@link #tag} while debug is on.
 */
public class Logger {
	public static String tag = "Logger";
	private static boolean debug = false;

	public static void setDebug(boolean enabled) {
		debug = enabled;
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Reads the public tag field at call time, so reassigning tag changes the tag of every later
	 * call.
	 */
	public static void debug(String msg) {
		debug(tag, msg);
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			// String.valueOf writes a null message as the text null.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String msg) {
		info(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String msg) {
		error(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (debug) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
