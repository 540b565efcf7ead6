/*
 * Holds the icon and text views of one tool row, tagged with their layout ids and filled by
 * passing the row and this holder to ViewInjector.inject in bindViews.
 */
package com.lansavik.superuser.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansavik.superuser.R;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;

/**
 * 工具列表的 Adapter 里使用的 ViewHolder
 */
class ToolViewHolder {

	@FieldOrder(order = R.id.icon)
	ImageView icon;
	@FieldOrder(order = R.id.text)
	TextView text;

	final ToolListAdapter adapter;

	ToolViewHolder(ToolListAdapter adapter) {
		this.adapter = adapter;
	}

	public void bindViews(View view) {
		ViewInjector.inject(view, this);
	}

}
