/*
 * Forwards a list item click to the builder's item listener with the dialog and the clicked
 * position, then dismisses the dialog unless single-choice mode is set.
 */
package com.a.a.a.a;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final DialogBuilder builder;
	ItemClickListener(DialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		builder.itemListener.onClick(builder.dialog, position);
		if (!builder.singleChoice)
			builder.dialog.dismiss();
	}
};
