/*
 * Screen that lists recommended tool apps in a grid with loading, error and empty states.
 * initViews attaches the state views. onActivityCreated starts a LoadToolsTask when online, or
 * otherwise shows the error state and a no-network dialog. The task writes the shared adapter
 * field, and onDestroyView cancels the task and resets that field so a recreated view builds a new
 * adapter. Tapping an installed app launches it, while other apps open a bottom dialog that leads
 * to the app's page.
 */
package com.lansavik.superuser.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.a.a.a.a.DialogBuilder;
import com.lansavik.general.net.NetworkUtils;
import com.lansavik.superuser.R;
import com.lansavik.superuser.config.LoadingViews;
import com.lansavik.superuser.analytics.EventTracker;
import com.lansavik.superuser.model2.AppHolder;
import com.lansavik.superuser.ui.base.BackTitleFragment;
import com.lansavik.superuser.view.NoRootTipController;
import com.lansavik.superuser.view.adapter.ToolListAdapter;
import com.lansavik.ui.dialog.BottomSlideDialog;
import com.lansavik.install.AppInstaller;
import com.recommend.sdk.model.RecommendApp;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;
import z.hol.loadingstate.ReloadingListener;
import z.hol.loadingstate.view.SimpleAdapterViewWithLoadingState;
import z.hol.util.TaskUtils;

public class ToolsFragment extends BackTitleFragment implements AdapterView.OnItemClickListener, ReloadingListener {

    @FieldOrder(order = R.id.grid)
    SimpleAdapterViewWithLoadingState loadingGrid;
    private NoRootTipController emptyState;
    /**
     * Written by LoadToolsTask and reset to null in onDestroyView; null means no items are bound
     * to the current grid.
     */
    ToolListAdapter adapter;
    /**
     * Kept so that only one load runs at a time and so that it can be cancelled along with the
     * view.
     */
    private LoadToolsTask loadTask;

    /**
     * The detail line is the associate message formatted with the app name. The OK button hands
     * this app and its grid position to TryAppClickListener, and Cancel has no listener.
     */
    private void showAppDialog(int position, RecommendApp app) {
        BottomSlideDialog dlg = new BottomSlideDialog(getActivity(), getBottomSlideAttacher());
        dlg.setTitle(app.getTitle());
        dlg.setMessage(app.getMessage());
        dlg.setCheckVisible(false);
        dlg.setDetail(getString(R.string.assosiate_message, app.getName()));
        dlg.setOkButton(getString(R.string.dialog_btn_try_immeditaly),
                new TryAppClickListener(this, app, position));
        dlg.setCancelButton(getString(R.string.dialog_btn_ignore), null);
        dlg.showAndFinish();
    }

    private void showNoNetworkDialog() {
        DialogBuilder dialog = new DialogBuilder(getActivity());
        dialog.setTitle(R.string.dialog_title_notify);
        dialog.setMessage(R.string.dialog_msg_no_network);
        dialog.setPositiveButton(R.string.ok, new NetworkRetryListener(this));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * A new task starts only when the previous one is not running, so refreshes made during a load
     * are ignored.
     */
    private void loadTools() {
        if (!TaskUtils.isRunning(loadTask)) {
            loadTask = new LoadToolsTask(this);
            loadTask.execute();
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_tools;
    }

    @Override
    protected void initViews() {
        ViewInjector.inject(getContentView(), this);
        FragmentActivity act = getActivity();
        LoadingViews.applyLoadingView(act, loadingGrid);
        LoadingViews.applyErrorView(act, loadingGrid);
        LoadingViews.applyEmptyView(act, loadingGrid);

        // The tip controller is built on the grid's empty view and then receives the grid's state
        // changes.
        emptyState = new NoRootTipController(act, loadingGrid.getEmptyView());

        loadingGrid.setOnStateChangedListener(emptyState);
        loadingGrid.setReloadingListener(this);

        // The grid's data view is cast to AbsListView to receive item clicks, and the click
        // position then indexes the adapter.
        AbsListView listview = (AbsListView) loadingGrid.getDataView();
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.main_menu_tools);

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            loadTools();
        } else {
            loadingGrid.showError();
            showNoNetworkDialog();
        }

        EventTracker.getInstance(getActivity()).logToolUiOpen();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The refresh item is inflated only when the menu lacks it, so repeated menu creation does
        // not add it twice. getItem(0) is the refresh entry when the menu was empty beforehand.
        MenuItem action = menu.findItem(R.id.menu_tools_refresh);
        if (action == null) {
            inflater.inflate(R.menu.menu_refresh, menu);
            MenuItem refresh = menu.getItem(0);
            MenuItemCompat.setShowAsAction(refresh, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling means a late result reaches onCancelled instead of populating the old grid.
        // Clearing adapter makes the next load create a new one.
        TaskUtils.cancel(loadTask);
        adapter = null;
    }

    @Override
    public void onEmptyReloading() {
        if (emptyState != null) {
            emptyState.onEmptyReloading();
        }
    }

    /**
     * The error state is shown here only when there is no network, so reloading from it opens the
     * network settings instead of retrying.
     */
    @Override
    public void onErrorReloading() {
        NetworkUtils.openNetworkSettings(getActivity());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps made before the first load, or after the view is destroyed, find no adapter and are
        // ignored.
        if (adapter == null) {
            return;
        }

        AppHolder holder = (AppHolder) adapter.getItem(position);
        if (holder == null) {
            return;
        }

        RecommendApp app = holder.getApp();

        // Any non-zero result from compareVersion launches the package, and zero opens the dialog.
        // Both paths then log the tap with its position and package.
        if (AppInstaller.compareVersion(getActivity(), app.getPackageName(), 0, false) != 0) {
            AppInstaller.launchApp(app.getPackageName(), getActivity());
        } else {
            showAppDialog(position, app);
        }

        EventTracker.getInstance(getActivity()).logToolClick(position, app.getPackageName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_tools_refresh) {
            // Online, a refresh clears the current items before loading so the grid empties while
            // the new list is fetched. Offline, it shows only the dialog and keeps the old items.
            // The item is consumed either way.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                if (adapter != null) {
                    adapter.clearItems();
                }

                loadTools();
            } else {
                showNoNetworkDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
