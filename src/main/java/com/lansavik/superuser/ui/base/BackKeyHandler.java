/*
 * Contract for receivers of a key code and KeyEvent, returning a boolean.
 */
package com.lansavik.superuser.ui.base;

import android.view.KeyEvent;

public interface BackKeyHandler {

    boolean onKey(int keyCode, KeyEvent event);

}
