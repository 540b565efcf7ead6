/*
 * Routes taps on an AbsAppActionFragment list. The fragment gets the first chance through
 * onItemClicked, and only when that returns false does the tapped entry open the policy dialog.
 */
package com.lansavik.superuser.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lansavik.superuser.model2.Entry;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final AbsAppActionFragment fragment;

    AppItemClickListener(AbsAppActionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (!fragment.onItemClicked(parent, view, position, id)) {
            // The adapter item is cast to Entry, so the fragment's adapter must hold Entry objects
            // at these positions.
            Entry entry = (Entry) this.fragment.adapter
                    .getItem(position);
            this.fragment.showPolicyDialog(entry, position);
        }
    }
}
