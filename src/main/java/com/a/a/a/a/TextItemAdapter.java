/*
 * An ArrayAdapter over the dialog's item texts that binds each item to the text1 view of the given
 * row layout. getView adds nothing to ArrayAdapter's behavior, and the builder reference is only
 * stored.
 */
package com.a.a.a.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

class TextItemAdapter extends ArrayAdapter<CharSequence> {
	final DialogBuilder builder;
	TextItemAdapter(DialogBuilder builder, Context context, int layoutResId, 
			int textViewResourceId, CharSequence[] items) {
		super(context, layoutResId, textViewResourceId, items);
		this.builder = builder;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);

	}
}
