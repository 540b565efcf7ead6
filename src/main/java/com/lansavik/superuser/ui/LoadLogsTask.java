/*
 * Background task that loads log entries through the fragment and then shows them, wrapping the
 * work in the fragment's loading indicator. onPreExecute starts the indicator on the UI thread.
 * Completion and cancellation both stop it, and only completion passes the result on to the
 * fragment's showLogs.
 */
package com.lansavik.superuser.ui;

import android.os.AsyncTask;

import com.lansavik.superuser.model2.Entry;

import java.util.List;

class LoadLogsTask extends AsyncTask<Void, Void, List<Entry>> {
	final LogFragment fragment;
	
	LoadLogsTask(LogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Runs on the background thread. The fragment's loadItems must not touch views.
	 */
	protected List<Entry> loadInBackground(Void... params) {
		return fragment.loadItems();
	}

	protected void showLogs(List<Entry> result) {
		super.onPostExecute(result);
		fragment.loadingList.stopLoading();
		fragment.showLogs(result);
	}

	@Override
	protected List<Entry> doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		fragment.loadingList.stopLoading();
	}

	@Override
	protected void onPostExecute(List<Entry> result) {
		showLogs(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		fragment.loadingList.startLoading();
	}
}
