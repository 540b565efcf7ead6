/*
 * Uses PackageManager and activity intents to compare an installed package's versionCode, to open
 * the system installer on an APK file, and to start an installed app's launcher activity. The
 * static paths point under external storage.
 */
package com.lansavik.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AppInstaller {
	public final static String externalPath                = Environment.getExternalStorageDirectory().getAbsolutePath();
	public final static String mgyappPath             = Environment.  getExternalStorageDirectory() .getPath() + "/mgyapp" ;
	public final static String apkPath             = Environment.  getExternalStorageDirectory() .getPath() + "/mgyapp/apk/" ;

	/**
	 * Returns 0 when the package is not installed, 1 when its versionCode is below version, and 2
	 * otherwise. Example: an installed 5 against version 7 gives 1, and against 5 gives 2.
	 */
	public static int compareVersion(Context context, String pkg, int version, boolean isOfficial){
		int ret = 0;
		PackageInfo pi = null;
		PackageManager pm = context.getPackageManager();

		try{
			pi = pm.getPackageInfo(pkg, 0);
		}catch (PackageManager.NameNotFoundException e) {
			return ret;
		}

		ret = pi != null && pi.versionCode < version ? 1 : 2;

		return ret;
	}

	public static Intent getLaunchIntent(String packageName, Context context) {
		PackageManager packageManager = context.getPackageManager();  
		return packageManager.getLaunchIntentForPackage(packageName);  
	}


	public static void installApk(Context context, String apk){

		File apkFile = new File(apk);
		Intent installIntent = new Intent();
		// NEW_TASK lets a context that is not an activity start the installer.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(android.content.Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		context.startActivity(installIntent);
	}

	public static boolean launchApp(String packageName, Context context) {
		boolean ret = false;
		Intent intent = getLaunchIntent(packageName, context);
		// A package with no launcher entry gives a null intent, so nothing starts and false is
		// returned.
		if(intent != null){
			context.startActivity(intent);
			ret = true;
		}
		return ret;
	}

}
