package com.lansavik.superuser.model2;

import android.text.TextUtils;

import com.appstore.data.model.AppItem;

public class AppHolder {

	private AppItem app;

	public AppHolder(AppItem info) {
		this.app = info;
	}

	public AppItem getApp() {
		return app;
	}

	public String getName() {
		return app.getName();
	}

	public String getPackageName() {
		return app.getPackageName();
	}

	public boolean hasPackageName() {
		return !TextUtils.isEmpty(app.getPackageName());
	}

}
