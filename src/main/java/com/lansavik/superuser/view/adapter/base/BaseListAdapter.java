/*
 * List adapter over a raw List that adds item removal and list replacement on top of the check
 * marks in CheckableListAdapter. Removing an item shifts marks so they stay on the same items;
 * replacing the list drops all marks.
 */
package com.lansavik.superuser.view.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

/**
 * 可选取的 Adapter
 */
public abstract class BaseListAdapter extends CheckableListAdapter {

	protected Context context;
	protected List items;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 删除指定位置的项
	 */
	public Object removeItem(int position) {
		Object deleteItem = items.get(position);
		items.remove(position);
		// Checked rows below the removed one move up with their items.
		int[] checked = getCheckedPositions();
		clearChecked();
		// For example, with rows 1, 3 and 5 checked, removing row 3 drops its mark and leaves rows
		// 1 and 4 checked.
		for (int p : checked) {
			if (p != position) {
				applyChecked(p > position ? p - 1 : p, true);
			}
		}
		notifyDataSetChanged();
		return deleteItem;
	}

	/**
	 * 清除列表
	 */
	public void clearItems() {
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置列表项
	 */
	public void setItems(List items) {
		// A different old list is cleared first; a null or empty new list is not taken, so the
		// adapter keeps its own, now empty, list.
		if (this.items != items) {
			this.items.clear();
		}
		if (items != null && !items.isEmpty()) {
			this.items = items;
		}
		clearChecked();
		notifyDataSetChanged();
	}

	// ----- overrides -----

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

}
