/*
 * Lets a binder hand back the concrete Service it belongs to.
 */
package com.lansavik.superuser.service;

import android.app.Service;

public interface ServiceProvider<T extends Service> {
	T getService();
}
