/*
 * Adapts a BaseTitleFragment to FragmentCallback: tryBack forwards to onBackPressed, and
 * tryForward returns isNextEnabled.
 */
package com.lansavik.superuser.ui.base;

class BaseTitleFragmentCallback implements FragmentCallback {

    final BaseTitleFragment fragment;

    BaseTitleFragmentCallback(BaseTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean tryBack() {
        return fragment.onBackPressed();
    }

    @Override
    public boolean tryForward() {
        return fragment.isNextEnabled();
    }

}
