/*
 * Shows one row per AppHolder with its name and an icon. The ae object from ae.a(context) is taken
 * once in the constructor; each row calls its a method with the package name when the holder has
 * one, or with the launcher drawable resource otherwise, and passes the icon view to the result.
 */
package com.lansavik.superuser.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.c.a.ae;
import com.lansavik.superuser.R;
import com.lansavik.superuser.model2.AppHolder;
import com.lansavik.superuser.view.adapter.base.SimpleListAdapter;

import java.util.List;

/**
 * 工具列表的 Adapter
 *
 */
public class ToolListAdapter extends SimpleListAdapter {

	private ae imageLoader;

	public ToolListAdapter(Context context, List<AppHolder> items) {
		super(context, items);
		imageLoader = ae.a(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_tool, null);
			holder = new ToolViewHolder(this);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ToolViewHolder) convertView.getTag();
		}
		AppHolder app = (AppHolder) items.get(position);
		holder.text.setText(app.getName());
		// Holders without a package name fall back to the app's own launcher drawable.
		if (app.hasPackageName()) {
			imageLoader.a(app.getPackageName()).a(holder.icon);
		} else {
			imageLoader.a(R.drawable.ic_launcher).a(holder.icon);
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
