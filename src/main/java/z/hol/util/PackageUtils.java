/*
 * Looks up this app's package info by its own package name and returns the version code or name,
 * falling back to 0 or an empty string.
 */
package z.hol.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, from its package info.
 */
public class PackageUtils {

	private static PackageInfo getPackageInfo(Context ctx) {
		try {
			// Flag 0 asks for no extra sections; the lookup fails only for an unknown package
			// name, which gives null.
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 0 when the package info cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return info != null ? info.versionCode : 0;
	}

	/**
	 * Empty when the package info cannot be read.
	 */
	public static String getVersionName(Context ctx) {
		PackageInfo info = getPackageInfo(ctx);
		return info != null && info.versionName != null ? info.versionName : "";
	}
}
