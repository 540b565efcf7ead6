/*
 * Receives the package name and the broadcast intent for each package change.
 */
package com.lansavik.pkg.receiver;

import android.content.Intent;

public interface PackageListener {
    void onPackageChanged(String packageName, Intent data);
}
