/*
 * Reads an integer from the meta-data entries of the app's own manifest application element.
 */
package com.lansavik.general.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {
	/**
	 * An int from the application's meta-data, or defaultValue when it is not there.
	 */
	public static int getInt(Context ctx, String name, int defaultValue) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
			// An application with no meta-data at all has a null bundle and falls through to
			// defaultValue, as does an unknown package name.
			if (info.metaData != null) {
				return info.metaData.getInt(name, defaultValue);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return defaultValue;
	}
}
