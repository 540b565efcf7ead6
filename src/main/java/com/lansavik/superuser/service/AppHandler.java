/*
 * Handler that keeps the application object and drops every message it receives.
 */
package com.lansavik.superuser.service;

import android.os.Handler;
import android.os.Message;

class AppHandler extends Handler {
	final MyApplication app;

	AppHandler(MyApplication app) {
		this.app = app;
	}

	@Override
	public void handleMessage(Message msg) {

	}
}
