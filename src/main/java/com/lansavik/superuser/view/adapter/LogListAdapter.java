/*
 * Shows log entries as rows with icon, name, time and a coloured policy label, and lets several
 * rows be checked at once. Check state comes from BaseListAdapter: a checked row gets the selected
 * background and a fixed selected icon in place of the app icon.
 */
package com.lansavik.superuser.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lansavik.superuser.R;
import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.model2.Policy;
import com.lansavik.superuser.view.adapter.base.BaseListAdapter;

import java.util.List;

/**
 * 日志展示的 Adapter
 */
public class LogListAdapter extends BaseListAdapter {

	/**
	 * Same index order as the policy switch in updateResult: 0 for allow, 1 for deny, 2 for
	 * request.
	 */
	private int[] optionColors = new int[3];

	public LogListAdapter(Context context, List<Entry> items) {
		super(context, items);
		Resources resources = context.getResources();

		optionColors[0] = resources.getColor(R.color.root_option_allow);
		optionColors[1] = resources.getColor(R.color.root_option_deny);
		optionColors[2] = resources.getColor(R.color.root_option_request);
		// 多选模式
		setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_log, null);
			holder = new LogViewHolder(this);
			holder.bindViews(convertView);
			convertView.setTag(holder);
		} else {
			holder = (LogViewHolder) convertView.getTag();
		}
		Entry entry = (Entry) items.get(position);

		// Both branches below set the icon and the background, so a recycled row that was checked
		// before shows the right state for this position.
		boolean checked = isChecked(position);
		int bgResId;
		if (checked) {
			bgResId = R.drawable.list_item_selected;
		} else {
			bgResId = R.drawable.transparent;
		}

		if (!checked) {
			entry.loadIcon(holder.icon);
		} else {
			holder.icon.setImageResource(R.drawable.icon_selected);
		}
		// The detail line holds the entry's time here, where the app permission list shows the
		// package name.
		holder.appDetail.setText(entry.getTime());
		holder.itemView.setBackgroundResource(bgResId);

		holder.appName.setText(entry.getName());
		updateResult(entry, holder);
		return convertView;
	}

	/**
	 * Picks the label string and its colour from optionColors by the entry's policy.
	 */
	private void updateResult(Entry entry, LogViewHolder holder) {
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
