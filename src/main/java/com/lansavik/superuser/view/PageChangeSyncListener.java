/*
 * Keeps the action bar's selected navigation item in step with the ViewPager page, and passes
 * every page event to delegate when one is set.
 */
package com.lansavik.superuser.view;

import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;

public class PageChangeSyncListener implements ViewPager.OnPageChangeListener {

    private ActionBar actionBar;
    private ViewPager.OnPageChangeListener delegate;

    public PageChangeSyncListener(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate != null)
            delegate.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate != null)
            delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Pages and navigation items share indexes, so selecting page 2 selects item 2. A null
        // action bar is skipped.
        if (actionBar != null)
            actionBar.setSelectedNavigationItem(position);
        if (delegate != null)
            delegate.onPageSelected(position);
    }

}
