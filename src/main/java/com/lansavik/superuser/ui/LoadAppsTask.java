/*
 * Loads the fragment's entries in the background. The list view enters its loading state before
 * the task starts, buildItems runs off the main thread, and the result is bound on the main
 * thread. Cancellation only stops the loading indicator and leaves the items unbound.
 */
package com.lansavik.superuser.ui;

import android.os.AsyncTask;

import com.lansavik.superuser.model2.Entry;

import java.util.List;

class LoadAppsTask extends AsyncTask<Void, Integer, List<Entry>> {

    final AbsAppActionFragment fragment;

    LoadAppsTask(AbsAppActionFragment fragment) {
        super();

        this.fragment = fragment;
    }

    protected List<Entry> fetchApps(Void params[]) {
        return fragment.buildItems();
    }

    protected void showApps(List<Entry> apps) {
        // Loading stops before the items are bound, so the indicator clears even when buildItems
        // returned null.
        super.onPostExecute(apps);
        fragment.listView.stopLoading();
        fragment.bindItems(apps);


    }

    @Override
    protected List<Entry> doInBackground(Void... params) {
        return fetchApps(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        fragment.listView.stopLoading();
    }

    @Override
    protected void onPostExecute(List<Entry> apps) {
        showApps(apps);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.listView.startLoading();
    }
}
