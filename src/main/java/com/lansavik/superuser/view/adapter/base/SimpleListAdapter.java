/*
 * Base list adapter over a raw List that gives subclasses an inflater but no check state. getCount
 * treats a null list as empty, and setItems swaps in a new list after clearing the old one.
 */
package com.lansavik.superuser.view.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * SimpleListAdapter
 * 
 */
public abstract class SimpleListAdapter extends BaseAdapter {

    protected Context context;
    protected List items;
    protected LayoutInflater inflater;

    public SimpleListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 清除列表
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置列表项
     */
    public void setItems(List items) {
        // Passing the list already held keeps it intact; passing null clears the old list and
        // keeps it as the now empty list.
        if (this.items != items) {
            this.items.clear();
            if (items != null) {
                this.items = items;
            }
        }
        notifyDataSetChanged();
    }

    //------- override methods --------

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

}
