/*
 * Builds the update dialog once recommended apps have loaded, using the update result captured
 * from SettingsFragment. The message is the update's HTML info, while the title and both button
 * labels are fixed literal strings. Only the first recommended app is used, and it is passed to
 * the OK handler.
 */
package com.lansavik.superuser.ui;

import java.util.List;

import com.lansavik.superuser.update.RecommendCallback;
import com.lansavik.superuser.model2.UpdateResult;
import com.lansavik.ui.dialog.BottomSlideDialog;
import com.recommend.sdk.model.RecommendApp;

class UpdateResultCallback implements RecommendCallback {
    final SettingsFragment fragment;
    final UpdateResult updateInfo;

    UpdateResultCallback(SettingsFragment fragment, UpdateResult data) {
        this.fragment = fragment;
        this.updateInfo = data;
    }

    @Override
    public void onRecommendLoaded(List<RecommendApp> apps) {
        BottomSlideDialog dialog = new BottomSlideDialog(fragment.getActivity(),
                fragment.getBottomSlideAttacher());
        dialog.setTitle("有新版本更新");
        dialog.setMessage(updateInfo.infoHtml);
        dialog.setCheckVisible(true);

        RecommendApp recommend = null;
        // When an app exists, the check panel is shown pre-ticked with that app's name. With null
        // or empty apps the panel is hidden and the OK handler receives null.
        if (apps != null && !apps.isEmpty()) {
            dialog.setCheckPanelVisible(true);
            dialog.setChecked(true);
            recommend = apps.get(0);
            dialog.setDetail("一起试试" + recommend.getName());
        } else {
            dialog.setCheckPanelVisible(false);
        }

        dialog.setOkButton("马上更新", new UpdateDialogClickListener(this, recommend, dialog));
        dialog.setCancelButton("下次再说", null);
        dialog.showAndFinish();
    }
}
