/*
 * Binds a context to SuService and tracks the result. bind records whether the system accepted the
 * request; HelperConnection later sets the service and calls the listener, so getService returns
 * null until then. unbind releases the connection only while marked bound, and the flag is read
 * and written under the object's lock.
 */
package com.lansavik.superuser.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.util.Log;

public class ServiceHelper {
	private boolean bound = false;
	private ServiceConnection connection = new HelperConnection(this);
	OnBoundListener listener;
	private Context context;
	SuService service;

	public ServiceHelper(Context context, OnBoundListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public SuService getService() {
		return service;
	}

	final synchronized void setBound(boolean bound) {
		this.bound = bound;
	}

	public void bind() {
		Intent intent = new Intent(context, SuService.class);
		setBound(context.bindService(intent, connection, Context.BIND_AUTO_CREATE));
		Log.d("ServiceHelper", "bind");
	}

	public synchronized boolean isBound() {
		return bound;
	}

	public void unbind() {
		if (isBound()) {
			context.unbindService(connection);
			setBound(false);
		}
		Log.d("ServiceHelper", "unbind");
	}
}
