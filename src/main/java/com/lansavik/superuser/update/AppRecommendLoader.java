/*
 * Loads a recommended-app list on a RecommendLoadTask and hands it to the RecommendCallback.
 * loadRecommendList runs on the task's background thread, fetches a promo list through ApiClient
 * and keeps only the non-null entries for which AppInstaller.compareVersion returns 0.
 */
package com.lansavik.superuser.update;

import android.content.Context;

import com.recommend.sdk.model.RecommendApp;
import com.recommend.sdk.model.PromoListResult;
import com.lansavik.install.AppInstaller;
import com.lansavik.superuser.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import z.hol.util.TaskUtils;

public class AppRecommendLoader {

    private Context context;

    /**
     * Package-private so the task can read it on completion; may be null.
     */
    RecommendCallback callback;

    private RecommendLoadTask task;

    public AppRecommendLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns null when the response is missing or marked failed, and an empty list when no entry
     * passes the filter.
     */
    final List<RecommendApp> loadRecommendList() {
        PromoListResult response = ApiClient.getInstance(context).fetchPromoList(
                "rootmob_updaterecmd", -1L, -1, 1, 10, "appcool");

        List<RecommendApp> list = null;
        if (response != null && !response.isFailed()) {
            List<RecommendApp> infos = response.items;
            list = new ArrayList<RecommendApp>(infos.size());
            for (RecommendApp info : infos) {
                if (info != null) {
                    if (AppInstaller.compareVersion(context, info.getPackageName(), 0, false) == 0) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Ignored while a previous task is still running, so repeated calls yield one result.
     */
    public void startLoading() {
        if (!TaskUtils.isRunning(task)) {
            task = new RecommendLoadTask(this);
            TaskUtils.execute(task);
        }
    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }
}
