/*
 * Positive-button handler for the no-root dialog: opens a download page in a browser when the app
 * was not installed, and otherwise launches it by package.
 */
package com.lansavik.superuser.view;

import android.content.DialogInterface;

import com.lansavik.install.AppInstaller;
import com.lansavik.superuser.ui.base.WebActivity;

class RootDialogClickListener implements DialogInterface.OnClickListener {

    final NoRootTipController owner;
    /**
     * Captured when the dialog was built, so installing the app while the dialog is open does not
     * change what this click does.
     */
    final boolean rootAppInstalled;

    RootDialogClickListener(NoRootTipController owner,
            boolean rootAppInstalled) {
        this.owner = owner;
        this.rootAppInstalled = rootAppInstalled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!rootAppInstalled) {
            WebActivity.launchBrowser(owner.activity,
                    "http://products.vendor.example/api/downjump?productcode=irootm");
        } else {
            AppInstaller.launchApp("com.garvitor", owner.activity);
        }
    }

}
