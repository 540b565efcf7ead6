/*
 * Watches package add, install, replace and remove broadcasts and passes each package name, with
 * its intent, to an optional PackageListener. The flag bits choose which actions go into the
 * filter. The filter has to be built after those flags are stored, so the base initialization is
 * overridden to do nothing and is called explicitly once the flags are set. Receiving starts only
 * after register is called.
 */
package com.lansavik.pkg.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听软件安装，更新，卸载。
 */

public class PackageChangeReceiver extends BroadcastRegistrar {

    private PackageListener listener;
    private int intentFilterFlags = PKG_INSTALL | PKG_UPDATE | PKG_REMOVED;

    public static final int PKG_INSTALL = 1;
    public static final int PKG_REMOVED = 1 << 1;
    public static final int PKG_UPDATE = 1 << 2;

    public PackageChangeReceiver(Context context) {
        this(context, PKG_INSTALL | PKG_REMOVED | PKG_UPDATE);
    }

    public PackageChangeReceiver(Context context, int intentFilterFlags) {
        // super(context) runs the empty override. At that point intentFilterFlags is still 0,
        // because field initializers run only after super returns.
        super(context);
        this.intentFilterFlags = intentFilterFlags;
        // the base init is deferred until the flags are set
        super.initReceiverAndFilter();
    }

    @Override
    protected void initReceiverAndFilter() {
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        // The data of a package broadcast is a package: URI, and its scheme-specific part is the
        // package name.
        notifyListener(intent.getData().getSchemeSpecificPart(), intent);
    }

    private void notifyListener(String packageName, Intent intent) {
        if (listener != null) {
            listener.onPackageChanged(packageName, intent);
        }
    }

    public void setListener(PackageListener listener) {
        this.listener = listener;
    }

    @Override
    protected IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        // Example: flags PKG_INSTALL | PKG_UPDATE (1 | 4 = 5) add ADDED, INSTALL and REPLACED, but
        // not REMOVED.
        if ((intentFilterFlags & PKG_INSTALL) != 0) {
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        }
        if ((intentFilterFlags & PKG_REMOVED) != 0) {
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        }

        if ((intentFilterFlags & PKG_UPDATE) != 0) {
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        }

        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        return filter;
    }
}
