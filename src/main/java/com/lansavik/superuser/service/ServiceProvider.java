package com.lansavik.superuser.service;

import android.app.Service;

public interface ServiceProvider<T extends Service> {
	public abstract T getService();
}
