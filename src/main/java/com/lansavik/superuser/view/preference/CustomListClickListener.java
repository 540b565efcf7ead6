/*
 * Handles a click on a list item in a CustomListPerference dialog. It records the item's index on
 * the owner, passes the click on as a positive-button click, then closes the dialog.
 */
package com.lansavik.superuser.view.preference;

import android.content.DialogInterface;

class CustomListClickListener implements DialogInterface.OnClickListener {
    final CustomListPerference owner;

    CustomListClickListener(CustomListPerference preference) {
        owner = preference;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        owner.clickedIndex = which;
        owner.onClick(dialogInterface, DialogInterface.BUTTON_POSITIVE);
        dialogInterface.dismiss();
    }
}
