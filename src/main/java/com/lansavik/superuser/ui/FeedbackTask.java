/*
 * Sends user feedback off the main thread. onPreExecute shows the fragment's progress, and
 * doInBackground passes the content and contact to the API client's sendFeedback. onPostExecute
 * then hides progress and shows a success or failure tip, closing the fragment only on success.
 */
package com.lansavik.superuser.ui;

import android.os.AsyncTask;

import com.lansavik.superuser.R;
import com.lansavik.superuser.api.ApiClient;

class FeedbackTask extends AsyncTask<Void, Integer, Boolean> {
    final FeedbackFragment fragment;
    private String content;
    private String contact;

    public FeedbackTask(FeedbackFragment fragment, String content, String contact) {
        super();

        this.fragment = fragment;
        this.content = content;
        this.contact = contact;
    }

    protected Boolean sendFeedback(Void... params) {
        return ApiClient.getInstance(this.fragment.getActivity())
                .sendFeedback(-1L, null, null, contact, null, 4, content, null, contact);
    }

    protected void onFeedbackResult(Boolean result) {
        super.onPostExecute(result);

        fragment.hideProgress();

        // A null result counts as a failure just like false, so the fragment stays open after the
        // failure tip.
        if (result == null || !result.booleanValue()) {
            fragment.tip(R.string.feedback_failure);
            return;
        }

        fragment.tip(R.string.feedback_success);

        fragment.exit();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return sendFeedback(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onFeedbackResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.showProgress();
    }
}
