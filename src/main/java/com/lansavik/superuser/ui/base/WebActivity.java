/*
 * Shows a URL from the launch intent in a WebView wrapped by a loading-state view, and exposes
 * download helpers to page scripts under the name doInAndroid. onCreate normalises the URL and
 * starts loading. WebPageClient then switches the loading view between loading, content and error,
 * and replaces failed pages with a blank data: page. Back handling treats that data: page as a
 * dead end, and refresh clears history before reloading the stored URL.
 */
package com.lansavik.superuser.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.lansavik.general.helper.WebApp;
import com.lansavik.install.AppInstaller;
import com.lansavik.superuser.R;
import com.lansavik.superuser.config.LoadingViews;

import z.hol.loadingstate.ReloadingListener;
import z.hol.loadingstate.view.SimpleViewWithLoadingState;

public class WebActivity extends BackTitleActivity
        implements WebApp, ReloadingListener {

    private WebView webView;
    SimpleViewWithLoadingState loadingView;
    /**
     * Set by WebPageClient while the blank error page shows, so the next real page load clears
     * history.
     */
    boolean showingBlankPage = false;
    private String url;

    private void reload() {
        com.common.log.Logger.debug("refresh..." + url);
        // Clearing first means back cannot return to pages from before the refresh, including the
        // blank error page.
        webView.clearHistory();
        webView.loadUrl(url);
    }

    public static void launchBrowser(Context ctx, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            ctx.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ctx, R.string.browser_no_found, Toast.LENGTH_SHORT).show();
        }
    }

    public static void loadWeb(Context context, String url, String title,
            boolean addNewTaskFlag) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Android requires this flag when context is not an Activity.
        if (addNewTaskFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    protected String getUrlExtra(Intent intent) {
        return intent != null ? intent.getStringExtra("url") : null;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.layout_web);
        loadingView = (SimpleViewWithLoadingState) findViewById(R.id.loading);
        loadingView.setReloadingListener(this);
        LoadingViews.applyLoadingView(this, loadingView);
        LoadingViews.applyErrorView(this, loadingView);
        webView = (WebView) loadingView.getDataView();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebPageClient(this));
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        // Added only on API 17 and up, where scripts can reach only methods marked
        // @JavascriptInterface.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "doInAndroid");
        }
    }

    @JavascriptInterface
    public void downloadApp(long appId, String from, String url) {
        int appcoolLevel = AppInstaller.compareVersion(activity, "com.mgyapp.android",
                21, false);
        // A result of 2 starts the intent-based download with the app id and source. Any other
        // result opens url in a browser.
        if (appcoolLevel == 2) {// new interface
            Intent intent = new Intent();
            intent.setAction("com.mgyapp.android.app.download");
            intent.putExtra("id", appId);
            intent.putExtra("from", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                com.common.log.Logger.error("Appcool with new interface no found");
            }
        } else {
            launchBrowser(activity, url);
        }
    }

    @JavascriptInterface
    public void showApp(long appId) {
    }

    @JavascriptInterface
    public void showApp(long appId, String from) {
    }

    @Override
    public void goback() {
        // A data: URL is the blank error page, so back leaves the activity rather than going back
        // in WebView history.
        if (webView != null && webView.canGoBack()
                && !webView.getUrl().startsWith("data:")) {
            webView.goBack();
        } else {
            super.goback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        url = getUrlExtra(intent);
        String title = intent.getStringExtra("title");
        // The non-empty branch needs loadingView and webView already set by initViews. A blank URL
        // just finishes the activity.
        if (TextUtils.isEmpty(url)) {
            finish();
            com.common.log.Logger.error("url is blank " + url);
        } else {
            loadingView.showLoading();
            if (!TextUtils.isEmpty(title)) {
                setActionBarTitle(title);
            }
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "https://" + url;
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Skips inflating when the refresh item already exists, so rebuilding the menu does not
        // add it twice.
        if (menu.findItem(R.id.menu_tools_refresh) == null) {
            getMenuInflater().inflate(R.menu.menu_refresh, menu);
            MenuItemCompat.setShowAsAction(menu.getItem(0), MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null)
            webView.stopLoading();
    }

    @Override
    public void onEmptyReloading() {

    }

    @Override
    public void onErrorReloading() {
        // Retrying from the error view calls openWifiSettings and does not reload the page.
        openWifiSettings();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same rule as goback: the back key walks WebView history, except out of the blank data:
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
                && webView.canGoBack() && !webView.getUrl().startsWith("data:")) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tools_refresh) {
            if (webView != null)
                webView.stopLoading();
            reload();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
