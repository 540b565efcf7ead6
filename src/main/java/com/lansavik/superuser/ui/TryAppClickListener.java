/*
 * OK-button handler of a tool's dialog. It opens the recommended app's URL in a browser through
 * WebActivity and logs a download event with the grid position and package name.
 */
package com.lansavik.superuser.ui;

import android.view.View;

import com.lansavik.superuser.analytics.EventTracker;
import com.lansavik.superuser.ui.base.WebActivity;
import com.recommend.sdk.model.RecommendApp;

class TryAppClickListener implements View.OnClickListener {
    final ToolsFragment fragment;
    final RecommendApp app;
    final int position;

    TryAppClickListener(ToolsFragment toolsFragment, RecommendApp recommend, int fromIndex) {
        super();
        this.fragment = toolsFragment;
        this.app = recommend;
        this.position = fromIndex;
    }

    @Override
    public void onClick(View v) {
        WebActivity.launchBrowser(fragment.getActivity(), app.getUrl());
        EventTracker.getInstance(fragment.getActivity()).logToolDownload(position, app.getPackageName());
    }
}
