/*
 * Shows one row per Entry with its icon, name, package name and a coloured label for its Policy.
 * getView reuses recycled rows through the AppViewHolder kept in each row's tag, and updateResult
 * picks the label text and colour from colours resolved once in the constructor.
 */
package com.lansavik.superuser.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.model2.Policy;
import com.lansavik.superuser.view.adapter.base.SimpleListAdapter;

import java.util.List;

/**
 * 应用权限的 Adapter
 */
public class AppPermissionAdapter extends SimpleListAdapter {

	/**
	 * Colours by policy, index 0 for allow, 1 for deny and 2 for request; filled in the
	 * constructor and read by updateResult.
	 */
	private int[] optionColors = new int[3];

	public AppPermissionAdapter(Context context, List<Entry> items) {
		super(context, items);
		Resources resources = context.getResources();
		optionColors[0] = resources.getColor(R.color.root_option_allow);
		optionColors[1] = resources.getColor(R.color.root_option_deny);
		optionColors[2] = resources.getColor(R.color.root_option_request);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		if (convertView == null) {
			// A new row is inflated without a parent, and its holder is bound once and stored as
			// the tag so later calls skip the view lookups.
			convertView = inflater.inflate(R.layout.layout_item_app, null);
			holder = new AppViewHolder(this);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		Entry entry = (Entry) items.get(position);

		entry.loadIcon(holder.icon);
		holder.appName.setText(entry.getName());
		holder.appDetail.setText(entry.getPackageName());
		updateResult(entry, holder);
		
		return convertView;
	}

	/**
	 * Runs for every row drawn, so for ALLOW, DENY and INTERACTIVE a recycled row gets the current
	 * entry's label and colour rather than the previous one.
	 */
	private void updateResult(Entry entry, AppViewHolder holder) {
		Policy policy = entry.getPolicy();

		TextView result = holder.result;
		switch (policy) {
		case ALLOW:
			result.setText(R.string.root_item_allow);
			result.setTextColor(optionColors[0]);
			break;
		case DENY:
			result.setText(R.string.root_item_deny);
			result.setTextColor(optionColors[1]);
			break;
		case INTERACTIVE:
			result.setText(R.string.root_item_request);
			result.setTextColor(optionColors[2]);
			break;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
