/*
 * Shows a no-root tip and dialog on a loading-state layout when the shell reports no root. As a
 * StateChangeListener, it shows or hides the tip view on the EMPTY state and then forwards every
 * change to delegate. As a ReloadingListener, a retry on the empty state opens a dialog offering
 * to launch or download the app isIrootInstalled checks for. RootDialogClickListener and
 * CancelClickListener handle that dialog's buttons.
 */
package com.lansavik.superuser.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.lansavik.superuser.R;
import com.lansavik.core.root.RootManager;
import com.lansavik.install.AppInstaller;
import com.a.a.a.a.DialogBuilder;

import z.hol.loadingstate.LoadingState;
import z.hol.loadingstate.LoadingStateLayout;
import z.hol.loadingstate.ReloadingListener;
import z.hol.loadingstate.StateChangeListener;

public class NoRootTipController implements StateChangeListener, ReloadingListener {

    Activity activity;
    private StateChangeListener delegate;
    private View tipView;

    public NoRootTipController(Activity activity, View container) {
        // The container must hold a view with id root_tip, or showTip and hideTip will hit a null
        // tipView.
        tipView = container.findViewById(R.id.root_tip);
        this.activity = activity;
    }

    private void showNoRootDialog() {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setCancelable(false);
        View customView = LayoutInflater.from(activity).inflate(
                R.layout.layout_no_root_alert, null);
        CheckBox checkbox = (CheckBox) customView.findViewById(R.id.check);
        if (checkbox != null)
            checkbox.setVisibility(View.GONE);
        builder.setTitle(R.string.dialog_title_no_root);
        builder.setView(customView);
        // Checked once, when the dialog is built; both the positive label and
        // RootDialogClickListener use this value.
        boolean installed = isIrootInstalled();
        builder.setPositiveButton(installed ? R.string.launch : R.string.download,
                new RootDialogClickListener(this, installed));
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        builder.show();
    }

    public void showTip() {
        tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStateChanged(LoadingStateLayout<?> layout, LoadingState state) {
        // Only EMPTY changes the tip. Other states leave it as it is but still reach delegate.
        if (state == LoadingState.EMPTY) {
            if (!isRooted()) {
                showTip();
            } else {
                hideTip();
            }
        }
        if (delegate != null)
            delegate.onStateChanged(layout, state);
    }

    public void hideTip() {
        tipView.setVisibility(View.GONE);
    }

    public boolean isRooted() {
        return RootManager.getShell().hasRoot();
    }

    public boolean isIrootInstalled() {
        // Counts as installed only when compareVersion returns 2 for that package with version 1.
        return AppInstaller.compareVersion(activity, "com.garvitor", 1, false) == 2;
    }

    @Override
    public void onEmptyReloading() {
        if (!isRooted()) {
            showNoRootDialog();
        }
    }

    @Override
    public void onErrorReloading() {
        // nothing
    }

}
