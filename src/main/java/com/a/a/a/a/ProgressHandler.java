/*
 * Rebuilds the progress label for every message it receives, whatever the message code. It reads
 * progress and max from the helper's bar, formats progress divided by max with the helper's
 * percent format, and sets the result in bold.
 */
package com.a.a.a.a;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;

class ProgressHandler extends Handler {
	final ProgressDialogHelper helper;
	ProgressHandler(ProgressDialogHelper helper) {
		super();
		this.helper=helper;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		int progress = helper.progressBar.getProgress();
		int max = helper.progressBar.getMax();
 
		// Example: a progress of 30 with a max of 120 gives 0.25, which shows as 25%.
		double fraction = (double) progress / max;
		SpannableString label = new SpannableString(helper.percentFormat.format(fraction));
		label.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, label.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		helper.progressNumber.setText(label);
	}
};
