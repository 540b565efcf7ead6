/*
 * What a list row needs from an app: its package name, its display name, and a way to load its
 * icon into a view.
 */
package com.lansavik.superuser.model2;

import android.widget.ImageView;

public interface AppInfo {

	/**
	 * @return 应用程序的包名
	 */
	String getPackageName();

	/**
	 * @return 应用程序名称
	 */
	String getName();

	/**
	 * 加载应用程序图标到View中
	 *
	 * @param iconView 目标显示图标的View
	 */
	void loadIcon(ImageView iconView);

}
