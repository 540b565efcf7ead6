/*
 * Click handler for the update dialog's confirm button. It asks the su service to start the
 * update, shows a toast, and opens the recommended app's URL in the browser when an app exists and
 * its box is still checked.
 */
package com.lansavik.superuser.ui;

import android.view.View;

import com.lansavik.ui.dialog.BottomSlideDialog;
import com.lansavik.superuser.service.SuService;
import com.lansavik.superuser.ui.base.WebActivity;
import com.recommend.sdk.model.RecommendApp;

class UpdateClickListener implements android.view.View.OnClickListener {
	final UpdateCheckListener listener;
	final RecommendApp recommend;
	final BottomSlideDialog dialog;
	
	UpdateClickListener(UpdateCheckListener listener, RecommendApp recommend,
			BottomSlideDialog dialog) {
		this.listener = listener;
		this.recommend = recommend;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SuService suService = listener.activity.suServiceConnection.getService();
		// The service may not be bound yet, in which case the update is skipped but the toast
		// still appears.
		if (suService != null) {
			suService.startUpdate(listener.info);
		}
		listener.activity.tip("正在后台下载更新");
		if (recommend != null && dialog.isChecked()) {
			WebActivity.launchBrowser(listener.activity.activity, recommend.getUrl());
		}
	}
}
