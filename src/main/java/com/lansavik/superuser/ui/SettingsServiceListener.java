/*
 * Bind listener handed to SettingsFragment's ServiceHelper; it holds the fragment and takes no
 * action when the service becomes bound.
 */
package com.lansavik.superuser.ui;

import com.lansavik.superuser.service.OnBoundListener;

class SettingsServiceListener implements OnBoundListener {
    final SettingsFragment fragment;

    SettingsServiceListener(SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onBound() {
    }
}
