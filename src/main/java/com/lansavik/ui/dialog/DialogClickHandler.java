/*
 * Routes BottomSlideDialog clicks. Ok and cancel run their listener if one is set, then dismiss
 * when autoDismiss is on. Close always dismisses.
 */
package com.lansavik.ui.dialog;

import android.view.View;

class DialogClickHandler implements View.OnClickListener {
    final BottomSlideDialog owner;

    DialogClickHandler(BottomSlideDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.okButton == view) {
            if (owner.okListener != null) {
                owner.okListener.onClick(view);
            }
        } else if (owner.cancelButton == view) {
            if (owner.cancelListener != null) {
                owner.cancelListener.onClick(view);
            }
        } else if (owner.closeView == view) {
            // Close returns early, so the autoDismiss check below cannot dismiss a second time.
            owner.host.dismiss();
            return;
        }
        if (owner.autoDismiss)
            owner.host.dismiss();
    }
}
