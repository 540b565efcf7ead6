/*
 * Wraps a RecommendApp and forwards its name and package name, with a check for whether a package
 * name is present.
 */
package com.lansavik.superuser.model2;

import android.text.TextUtils;

import com.recommend.sdk.model.RecommendApp;

public class AppHolder {

	private RecommendApp app;

	public AppHolder(RecommendApp info) {
		this.app = info;
	}

	public RecommendApp getApp() {
		return app;
	}

	public String getName() {
		return app.getName();
	}

	public String getPackageName() {
		return app.getPackageName();
	}

	/**
	 * False for both a null and an empty package name.
	 */
	public boolean hasPackageName() {
		return !TextUtils.isEmpty(app.getPackageName());
	}

}
