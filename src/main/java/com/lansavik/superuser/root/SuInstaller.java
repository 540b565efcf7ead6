/*
 * Picks the su asset for the CPU ABI and copies it into the app's files directory when the copy
 * there does not match. It then sets mode 755 through the shared root shell. checkAsync does all
 * this on a new thread.
 */
package com.lansavik.superuser.root;

import android.content.Context;

import com.common.log.Logger;
import com.lansavik.core.root.RootManager;
import com.lansavik.install.AssetUtil;
import com.lansavik.ui.dialog.CpuArch;

import java.io.File;
import java.io.IOException;

import shell.ShellChmoder;

/**
 * Keeps the su binary for the device's ABI in the app's files, executable.
 */
public class SuInstaller {

	/** By CpuArch: 0 arm, 1 mips, 2 x86. */
	private static final String[] ASSETS = {"su_arm", "su_mips", "su_x86"};

	private final Context context;

	public SuInstaller(Context context) {
		this.context = context;
	}

	public void checkAsync() {
		new Thread("su_installer") {
			@Override
			public void run() {
				install();
			}
		}.start();
	}

	/**
	 * Copies the asset to files/su when it differs from what is there.
	 */
	void install() {
		// The result of CpuArch.getCpuAbiType indexes ASSETS directly, so it must be 0, 1 or 2.
		String asset = ASSETS[CpuArch.getCpuAbiType()];
		if (AssetUtil.isFileMatching(context, "su", asset)) {
			return;
		}
		try {
			AssetUtil.copyAsset(context, asset, "su", false);
			File su = new File(context.getFilesDir(), "su");
			// chmod goes through RootManager's su shell, so it waits for that shell and for any
			// command already running in it.
			new ShellChmoder(RootManager.getShell()).chmod(su.getPath(), "755");
		} catch (IOException e) {
			// A failed copy is only logged, and only when Logger debug is on.
			Logger.error("su install failed: " + e);
		}
	}
}
