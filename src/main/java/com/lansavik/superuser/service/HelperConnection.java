/*
 * Passes the system's bind callbacks on to a ServiceHelper. On connect it takes the SuService out
 * of the binder, marks the helper bound and notifies its listener; on disconnect it clears the
 * service and the flag.
 */
package com.lansavik.superuser.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class HelperConnection implements ServiceConnection {
	final ServiceHelper owner;

	HelperConnection(ServiceHelper owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		owner.service = (SuService) ((ServiceProvider<?>) binder).getService();
		owner.setBound(true);
		if (owner.listener != null) {
			owner.listener.onBound();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;
		owner.setBound(false);
	}
}
