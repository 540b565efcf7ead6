/*
 * IntentService that handles each intent on its worker thread; for the check action it only logs a
 * debug line.
 */
package com.lansavik.superuser.service;

import android.app.IntentService;
import android.content.Intent;

import com.common.log.Logger;

public class WorkService extends IntentService {

	public WorkService() {
		super("work_service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if ("com.lansavik.shua.su.check.su".equals(intent.getAction())) {
			Logger.debug("check su");
		}
	}

}
