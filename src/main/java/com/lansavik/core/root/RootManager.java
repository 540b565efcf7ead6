/*
 * Holds the app-wide Shell, created lazily on first request, and a helper that installs an APK
 * through a given shell.
 */
package com.lansavik.core.root;

import com.lansavik.superuser.service.MyApplication;

import java.io.File;

import shell.Shell;

public class RootManager {

	private static Shell shell;

	/**
	 * The one root shell the app shares; its signal file is in the app's cache.
	 */
	public static synchronized Shell getShell() {
		// synchronized makes concurrent first callers share one Shell instead of creating two.
		if (shell == null) {
			File signal = new File(MyApplication.getInstance().getCacheDir(), "shell.signal");
			shell = new Shell("su", signal);
		}
		return shell;
	}

	public static void installApk(Shell shell, String path) {
		shell.run("pm install -r '" + path + "'");
	}
}
