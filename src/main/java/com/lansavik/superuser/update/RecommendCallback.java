package com.lansavik.superuser.update;

import com.market.api.model.AppInfo;

import java.util.List;

public interface RecommendCallback {
    void onRecommendLoaded(List<AppInfo> infos);
}
