/*
 * Reads the device's ANDROID_ID string from the secure settings through the given context's
 * content resolver.
 */
package com.lansavik.general.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceIds {
	public static String getAndroidId(Context ctx) {
		return Settings.Secure.getString(ctx.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
	}
}
