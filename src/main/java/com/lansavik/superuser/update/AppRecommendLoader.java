package com.lansavik.superuser.update;

import android.content.Context;

import com.market.api.model.AppInfo;
import com.market.api.model.PromoListResponse;
import com.lansavik.install.AppInstaller;
import com.lansavik.superuser.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

import z.hol.util.AsyncTaskUtils;

public class AppRecommendLoader {

    private Context context;

    RecommendCallback callback;

    private RecommendLoadTask task;

    public AppRecommendLoader(Context context) {
        this.context = context;
    }

    final List<AppInfo> loadRecommendList() {
        PromoListResponse response = ApiClient.getInstance(context).fetchPromoList(
                "rootmob_updaterecmd", -1L, -1, 1, 10, "appcool");

        List<AppInfo> list = null;
        if (response != null && !response.isFailed()) {
            List<AppInfo> infos = response.items;
            list = new ArrayList<AppInfo>(infos.size());
            for (AppInfo info : infos) {
                if (info != null) {
                    int compare = AppInstaller.compareVersion(context, info.getPackageName(), 0, false);
                    if (compare == 0) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    public void startLoading() {
        if (!AsyncTaskUtils.isRunning(task)) {
            task = new RecommendLoadTask(this);
            AsyncTaskUtils.execute(task);
        }
    }

    public void setCallback(RecommendCallback callback) {
        this.callback = callback;
    }
}
