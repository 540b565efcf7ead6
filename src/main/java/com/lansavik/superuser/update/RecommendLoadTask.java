package com.lansavik.superuser.update;

import android.os.AsyncTask;

import com.market.api.model.AppInfo;

import java.util.List;

class RecommendLoadTask extends AsyncTask<Void, Integer, List<AppInfo>> {

    final AppRecommendLoader owner;

    RecommendLoadTask(AppRecommendLoader owner) {
        this.owner = owner;
    }

    protected List<AppInfo> loadInBackground(Void... params) {
        return owner.loadRecommendList();
    }

    protected void onResult(List<AppInfo> result) {
        super.onPostExecute(result);
        if (owner.callback != null) {
            owner.callback.onRecommendLoaded(result);
        }
    }

    @Override
    protected List<AppInfo> doInBackground(Void... params) {
        return loadInBackground(params);
    }

    @Override
    protected void onPostExecute(List<AppInfo> dataList) {
        onResult(dataList);
    }
}
