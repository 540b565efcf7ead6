/*
 * Fetches the tools list from the promo service and shows it in ToolsFragment's grid. The
 * background step requests a fixed promo list through the API client and wraps each app in an
 * AppHolder. The main-thread step stops the grid's loading state and then either creates the
 * fragment's adapter or replaces the items of the existing one. A null adapter field means nothing
 * has been shown in the current grid yet.
 */
package com.lansavik.superuser.ui;

import android.os.AsyncTask;

import com.lansavik.superuser.model2.AppHolder;
import com.lansavik.superuser.api.ApiClient;
import com.lansavik.superuser.view.adapter.ToolListAdapter;
import com.recommend.sdk.model.PromoListResult;
import com.recommend.sdk.model.RecommendApp;

import java.util.ArrayList;
import java.util.List;

class LoadToolsTask extends AsyncTask<Void, Integer, List<AppHolder>> {
    final ToolsFragment fragment;

    LoadToolsTask(ToolsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected List<AppHolder> fetchTools(Void... params) {
        PromoListResult result = ApiClient.getInstance(fragment.getActivity())
                .fetchPromoList("romastersu_moretools", 0L, -1,
                        1, 50, "appcool");
        // apps stays null when the result or its item list is null, and showTools treats that as a
        // failed load.
        List<AppHolder> apps = null;
        if (result != null && result.items != null) {
            List<RecommendApp> items = result.items;
            apps = new ArrayList<AppHolder>(items.size());

            for (RecommendApp item : items) {
                apps.add(new AppHolder(item));
            }
            // After a successful fetch the worker pauses one second before returning. An interrupt
            // only prints the stack trace, and the list is still returned.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return apps;
    }

    protected void showTools(List<AppHolder> apps) {
        super.onPostExecute(apps);

        fragment.loadingGrid.stopLoading();

        // On failure an existing adapter keeps its old items, and the empty view appears only when
        // nothing was ever shown.
        if (apps == null) {
            if (fragment.adapter == null) {
                fragment.loadingGrid.showEmpty();
            }
            return;
        }

        // An empty but non-null list still creates or fills the adapter instead of showing the
        // empty view.
        if (fragment.adapter == null) {
            fragment.adapter = new ToolListAdapter(fragment.getActivity(), apps);
            fragment.loadingGrid.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.setItems(apps);
        }
    }

    @Override
    protected List<AppHolder> doInBackground(Void... params) {
        return fetchTools(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        fragment.loadingGrid.stopLoading();
    }

    @Override
    protected void onPostExecute(List<AppHolder> apps) {
        showTools(apps);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.loadingGrid.startLoading();
    }
}
