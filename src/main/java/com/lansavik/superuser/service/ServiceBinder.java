/*
 * In-process Binder returned by SuService.onBind; clients cast it to reach the service object
 * directly.
 */
package com.lansavik.superuser.service;

import android.app.Service;
import android.os.Binder;

class ServiceBinder extends Binder implements ServiceProvider {
	final SuService service;

	ServiceBinder(SuService service) {
		this.service = service;
	}

	@Override
	public Service getService() {
		return getSuService();
	}
	
	public SuService getSuService() {
		return service;
	}
}
