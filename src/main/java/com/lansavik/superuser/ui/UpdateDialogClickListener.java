/*
 * Handles the confirm button of the update dialog. It starts the update through the SuService
 * bound by SettingsFragment, and skips this when no service is bound yet. Then, if a recommended
 * app was offered and its check box is still ticked, it opens that app's URL in a browser.
 */
package com.lansavik.superuser.ui;

import android.view.View;

import com.lansavik.superuser.service.SuService;
import com.lansavik.superuser.ui.base.WebActivity;
import com.lansavik.ui.dialog.BottomSlideDialog;
import com.recommend.sdk.model.RecommendApp;

class UpdateDialogClickListener implements View.OnClickListener {
    final UpdateResultCallback parent;
    final RecommendApp app;
    final BottomSlideDialog dialog;

    UpdateDialogClickListener(UpdateResultCallback updateResultCallback,
                              RecommendApp recommendApp, BottomSlideDialog dialog) {
        super();
        this.parent = updateResultCallback;
        this.app = recommendApp;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // serviceConnection is assigned in the fragment's onActivityCreated, and this click reads
        // it without a null check.
        SuService suService = parent.fragment.serviceConnection.getService();
        if (suService != null) {
            suService.startUpdate(parent.updateInfo);
        }

        if (app != null) {
            if (dialog.isChecked()) {
                WebActivity.launchBrowser(parent.fragment.getActivity(), app.getUrl());
                return;
            }
        }
    }
}
