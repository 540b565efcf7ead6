/*
 * Handles a choice in one entry's policy dialog. Here index is the currently selected choice.
 * Picking any other choice maps it to a Policy through the fragment, stores it on the PolicyEntry,
 * and tells the fragment which list position changed.
 */
package com.lansavik.superuser.ui;

import android.content.DialogInterface;

import com.lansavik.superuser.model2.Entry;
import com.lansavik.superuser.model2.Policy;
import com.lansavik.superuser.model2.PolicyEntry;

class AppPolicyDialogListener implements DialogInterface.OnClickListener {
    final AbsAppActionFragment fragment;
    final int index;
    final Entry item;
    final int position;

    AppPolicyDialogListener(AbsAppActionFragment fragment, int index,
                            Entry item, int position) {
        super();
        this.fragment = fragment;
        this.index = index;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choosing the current index again changes nothing, but the dialog is still dismissed
        // below.
        if (which != this.index) {
            Policy policy = this.fragment.policyForIndex(which);
            // Entries that are not PolicyEntry ignore the choice, though the dialog still closes.
            if (item instanceof PolicyEntry) {
                ((PolicyEntry) item).setPolicy(policy);
                this.fragment.onPolicyChanged(item, position);
            }
        }
        dialog.dismiss();
    }
}
