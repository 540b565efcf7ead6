/*
 * Installs a forced automatic update in the background. It waits five seconds, then polls the
 * RootHelper every 100 ms while its state is 1, stopping after 601 polls, about a minute. With
 * root it installs the downloaded APK through the root shell; otherwise it launches the normal
 * installer and removes the update notification.
 */
package com.lansavik.superuser.service;

import com.lansavik.install.AppInstaller;
import com.lansavik.core.root.RootHelper;
import com.lansavik.core.root.RootManager;
import com.lansavik.superuser.update.UpdateManager;

class UpdateThread extends Thread {
	final SuService service;

	UpdateThread(SuService service, String name) {
		super(name);
		this.service = service;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000 * 5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		RootHelper helper = MyApplication.getInstance().getHelper(service.rootShell);
		if (helper.getState() == 1) {
			int retry = 0;
			while (helper.getState() == 1 && retry <= 600) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retry++;
			}
		}
		if (service.rootShell.hasRoot()) {
			RootManager.installApk(service.rootShell,
					UpdateManager.updateApkPath);
		} else {
			AppInstaller.installApk(service.getApplicationContext(),
					UpdateManager.updateApkPath);
			service.notifier.cancelNotification();
		}
	}
}
