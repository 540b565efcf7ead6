/*
 * Positive-button handler for the no-network dialog. A click opens the system network settings for
 * the fragment's activity and does not start a reload itself.
 */
package com.lansavik.superuser.ui;

import android.content.DialogInterface;

import com.lansavik.general.net.NetworkUtils;

class NetworkRetryListener implements DialogInterface.OnClickListener {
    final ToolsFragment fragment;

    NetworkRetryListener(ToolsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtils.openNetworkSettings(fragment.getActivity());
    }
}
