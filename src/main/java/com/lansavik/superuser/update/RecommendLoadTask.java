/*
 * Runs AppRecommendLoader.loadRecommendList off the main thread and, in onPostExecute, passes the
 * result, null included, to the owner's callback if one is set. The overrides only delegate to the
 * named methods.
 */
package com.lansavik.superuser.update;

import android.os.AsyncTask;

import com.recommend.sdk.model.RecommendApp;

import java.util.List;

class RecommendLoadTask extends AsyncTask<Void, Integer, List<RecommendApp>> {

    final AppRecommendLoader owner;

    RecommendLoadTask(AppRecommendLoader owner) {
        this.owner = owner;
    }

    protected List<RecommendApp> loadInBackground(Void... params) {
        return owner.loadRecommendList();
    }

    protected void onResult(List<RecommendApp> result) {
        super.onPostExecute(result);
        if (owner.callback != null) {
            owner.callback.onRecommendLoaded(result);
        }
    }

    @Override
    protected List<RecommendApp> doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<RecommendApp> dataList) {
        onResult(dataList);
    }
}
