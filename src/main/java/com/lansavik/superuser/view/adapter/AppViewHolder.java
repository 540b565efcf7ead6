/*
 * Holds the views of one app permission row; each view field carries the id of its view in the row
 * layout, and bindViews passes the row and this holder to ViewInjector.inject.
 */
package com.lansavik.superuser.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.superuser.R;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;

/**
 * 应用程序权限设置 Adapter 里使用的 ViewHolder
 * 
 */
class AppViewHolder {

	@FieldOrder(order = R.id.icon)
	ImageView icon;

	@FieldOrder(order = R.id.app_name)
	TextView appName;

	@FieldOrder(order = R.id.app_detail)
	TextView appDetail;

	@FieldOrder(order = R.id.result)
	TextView result;

	final AppPermissionAdapter adapter;

	AppViewHolder(AppPermissionAdapter adapter) {
		this.adapter = adapter;
	}

	public void bindViews(View view) {
		ViewInjector.inject(view, this);
	}

}
