/*
 * Receives the filtered recommendation list on the main thread; the list may be null.
 */
package com.lansavik.superuser.update;

import com.recommend.sdk.model.RecommendApp;

import java.util.List;

public interface RecommendCallback {
    void onRecommendLoaded(List<RecommendApp> infos);
}
