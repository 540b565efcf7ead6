/*
 * Abstraction for putting a dialog's content view on screen and taking it away, leaving the
 * mechanism to the implementation.
 */
package com.lansavik.general.view;

import android.view.View;

/**
 * Hosts a dialog's view on screen.
 */
public interface DialogHost {

    void show(View view);

    void dismiss();

    /**
     * Ends the showing: the shown view takes the focus.
     */
    void finish();
}
