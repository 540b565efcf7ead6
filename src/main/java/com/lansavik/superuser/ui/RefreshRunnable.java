/*
 * Runnable that asks the main activity to refresh its tab titles.
 */
package com.lansavik.superuser.ui;

class RefreshRunnable implements Runnable {
	final MainActivity activity;
	
	RefreshRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshTabTitles();
	}
}
