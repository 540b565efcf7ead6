/*
 * Keeps per-position check marks for a BaseAdapter in a SparseBooleanArray. In multiple mode any
 * number of selectable positions may be marked; in any other mode marking one clears the rest.
 * setChecked, setAllChecked and toggle notify the adapter after changing marks, while applyChecked
 * and clearChecked change them silently for subclasses that notify themselves.
 */
package com.lansavik.superuser.view.adapter.base;

import android.util.SparseBooleanArray;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供被选中的功能
 */
public abstract class CheckableListAdapter extends BaseAdapter {

	// 2 为多选模式,其他值为单选
	private int choiceMode = AbsListView.CHOICE_MODE_MULTIPLE;
	/**
	 * May hold positions mapped to false, so its size can exceed the checked count; readers count
	 * only true values.
	 */
	private SparseBooleanArray checkedStates = new SparseBooleanArray();

	public void setChecked(int position, boolean checked) {
		applyChecked(position, checked);
		notifyDataSetChanged();
	}

	public void setAllChecked(boolean checked) {
		if (!checked) {
			checkedStates.clear();
		} else {
			// Checking all works only in multiple mode; otherwise no marks are set but the list is
			// still notified.
			if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
				for (int i = 0; i < getCount(); i++) {
					if (isSelectable(i)) {
						checkedStates.put(i, checked);
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setChoiceMode(int mode) {
		choiceMode = mode;
	}

	protected void applyChecked(int position, boolean checked) {
		if (isSelectable(position)) {
			if (choiceMode == AbsListView.CHOICE_MODE_MULTIPLE) {
				checkedStates.put(position, checked);
			} else {
				// Single mode clears every mark first, so unchecking one position here also
				// unchecks any other.
				checkedStates.clear();
				checkedStates.put(position, checked);
			}
		}
	}

	public int[] getCheckedPositions() {
		int[] values;
		if (checkedStates.size() == 0) {
			values = new int[0];
		} else {
			// The capacity only sizes the temporary list; the result holds just the true keys, in
			// ascending position order.
			int capacity = checkedStates.size() / 2;
			if (capacity < 10) {
				capacity = 10;
			}
			List<Integer> checkedList = new ArrayList<Integer>(capacity);
			int size = checkedStates.size();
			for (int i = 0; i < size; i++) {
				if (checkedStates.valueAt(i)) {
					checkedList.add(checkedStates.keyAt(i));
				}
			}

			values = new int[checkedList.size()];
			for (int i = 0; i < values.length; i++) {
				values[i] = checkedList.get(i);
			}
			checkedList.clear();
		}
		return values;
	}

	/**
	 * 获取被选中的条数
	 */
	public int getCheckedCount() {
		int count = 0;
		int size = checkedStates.size();
		for (int i = 0; i < size; i++) {
			if (checkedStates.valueAt(i)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 是否允许进行选择 (使用此方法前提是 {@link #getCount()} 方法返回正确的长度)
	 */
	public boolean isSelectable(int position) {
		return position <= getCount() - 1 && position >= 0 && isEnabled(position);
	}

	protected void clearChecked() {
		checkedStates.clear();
	}

	public boolean isChecked(int position) {
		// Positions with no entry read as false.
		return checkedStates.get(position);
	}

	/**
	 * 反转某一项选中状态,如选中则取消选择,如未选择则选中
	 */
	public void toggle(int position) {
		setChecked(position, !isChecked(position));
	}

}
