/*
 * Broadcast registrar that reacts to the su control action by telling the main activity that its
 * request state changed on each matching broadcast.
 */
package com.lansavik.superuser.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lansavik.pkg.receiver.BroadcastRegistrar;

class ControlReceiver extends BroadcastRegistrar {

	final MainActivity activity;
	public ControlReceiver(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onBroadcast(Context context, Intent intent) {
		activity.notifyRequestChanged();
	}

	@Override
	protected IntentFilter createIntentFilter() {
		// The filter names this single action, which is the only one this receiver reacts to.
		return new IntentFilter("com.lansavik.superuser.su.ctrl");
	}
}
