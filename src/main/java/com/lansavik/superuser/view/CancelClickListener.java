/*
 * Negative-button handler for the no-root dialog; onClick takes no action.
 */
package com.lansavik.superuser.view;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final NoRootTipController owner;

    CancelClickListener(NoRootTipController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing
    }

}
