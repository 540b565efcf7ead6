/*
 * Drives the WebActivity loading view from page events and turns load errors into a blank data:
 * page. onReceivedError loads that page. When it finishes, the error view appears and
 * showingBlankPage is set. While the flag is set, the next page start clears history, and that
 * page's finish clears the flag and history again, so back never returns to the blank page.
 */
package com.lansavik.superuser.ui.base;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebPageClient extends WebViewClient {

    final WebActivity activity;

    public WebPageClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.showContent();
        if (url.startsWith("data:")) {
            activity.loadingView.showError();
            activity.showingBlankPage = true;
        } else if (activity.showingBlankPage) {
            activity.showingBlankPage = false;
            view.clearHistory();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingView.showLoading();
        if (activity.showingBlankPage) {
            view.clearHistory();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        view.loadData("<html></html>", "text/html", null);
    }

}
