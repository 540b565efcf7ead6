/*
 * Holds the views of one log row; the view fields are tagged with their layout ids and filled
 * through ViewInjector.inject, and bindViews also keeps the row itself in itemView, which the
 * adapter uses to set the row background.
 */
package com.lansavik.superuser.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.superuser.R;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;

/**
 * 日志展示 Adapter 里的 ViewHolder
 *
 */
class LogViewHolder {

	@FieldOrder(order = R.id.icon)
	ImageView icon;
	@FieldOrder(order = R.id.app_name)
	TextView appName;
	@FieldOrder(order = R.id.app_detail)
	TextView appDetail;
	@FieldOrder(order = R.id.result)
	TextView result;

	final LogListAdapter adapter;
	View itemView;

	LogViewHolder(LogListAdapter adapter) {
		this.adapter = adapter;
	}

	public void bindViews(View view) {
		this.itemView = view;
		ViewInjector.inject(view, this);
	}

}
