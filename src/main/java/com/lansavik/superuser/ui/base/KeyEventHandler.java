/*
 * Contract for handlers given a key code and KeyEvent, returning a boolean.
 */
package com.lansavik.superuser.ui.base;

import android.view.KeyEvent;

public interface KeyEventHandler {

    boolean onKey(int keyCode, KeyEvent event);

}
