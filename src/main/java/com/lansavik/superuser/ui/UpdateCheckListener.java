/*
 * Callback that, once recommendations load, shows a bottom slide dialog announcing an update, with
 * the update's HTML info as its message. If the list holds at least one app, the first is offered
 * through a pre-checked option. A null or empty list hides that option panel.
 */
package com.lansavik.superuser.ui;

import com.lansavik.ui.dialog.BottomSlideDialog;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.superuser.update.RecommendCallback;
import com.recommend.sdk.model.RecommendApp;

import java.util.List;

class UpdateCheckListener implements RecommendCallback {
	final MainActivity activity;
	final UpdateResult info;
	
	UpdateCheckListener(MainActivity activity, UpdateResult info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onRecommendLoaded(List<RecommendApp> result) {
		BottomSlideDialog dialog = new BottomSlideDialog(activity.activity, activity.getBottomSlideAttacher());
		dialog.setTitle("有新版本更新");
		dialog.setMessage(info.infoHtml);
		
		// Stays null when nothing was recommended, and UpdateClickListener checks for that before
		// opening any link.
		RecommendApp ad = null;
		dialog.setCheckVisible(true);
		if (result == null || result.isEmpty()) {
			dialog.setCheckPanelVisible(false);
		} else {
			dialog.setCheckPanelVisible(true);
			dialog.setChecked(true);
			ad = result.get(0);
			dialog.setDetail("一起试试" + ad.getName());
		}
		
		// The confirm button gets the update info, the chosen app or null, and this dialog; the
		// cancel button gets no listener.
		dialog.setOkButton("马上更新", new UpdateClickListener(this, ad, dialog));
		dialog.setCancelButton("下次再说", null);
		dialog.showAndFinish();
	}
}
