/*
 * Two boolean checks a host can run before moving back or forward.
 */
package com.lansavik.superuser.ui.base;

public interface FragmentCallback {

    boolean tryBack();

    boolean tryForward();

}
