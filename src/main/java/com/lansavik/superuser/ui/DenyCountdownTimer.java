/*
 * Countdown that writes the remaining seconds onto the deny button at each tick and denies the su
 * request when time runs out.
 */
package com.lansavik.superuser.ui;

import android.os.CountDownTimer;

import com.lansavik.superuser.R;

class DenyCountdownTimer extends CountDownTimer {
	final InternalSuRequestActivity activity;
	DenyCountdownTimer(InternalSuRequestActivity activity,
			long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.denyRequest();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.denyButton != null) {
			// Integer division truncates, so 4999 ms left shows 4 seconds.
			int seconds = (int) (millisUntilFinished / 1000);
			activity.denyButton.setText(activity.getString(
					R.string.superuser_su_deny_countdown, seconds));
		}
	}
}
