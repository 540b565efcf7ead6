/*
 * Implements DialogHost over a single BottomSlideView. show creates and attaches the view on first
 * use, and dismiss closes it. The slide-end callback detaches the view and clears the field, so
 * the next show builds a fresh one.
 */
package com.lansavik.general.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows a view in a {@link BottomSlideView} put over the activity's content. Dismissing slides it
 * out and removes it when the slide ends.
 */
public class BottomSlideAttacher implements DialogHost, SlideListener {

    private Activity activity;

    /**
     * Non-null from the first show until the slide end of that same view; later shows reuse it and
     * only swap its content.
     */
    private BottomSlideView slideView;

    public BottomSlideAttacher(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void show(View view) {
        if (slideView == null) {
            slideView = new BottomSlideView(activity);
            slideView.setSlideListener(this);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            content.addView(slideView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        slideView.setContentView(view);
        // Called on every show, even when the view was already attached, so a repeated show slides
        // the same view in again with the new content.
        slideView.slideIn(true);
    }

    @Override
    public void dismiss() {
        if (slideView != null) {
            slideView.close();
        }
    }

    @Override
    public void finish() {
        if (slideView != null) {
            slideView.requestFocus();
        }
    }

    public boolean isShowing() {
        // True only when a view is attached and its state is STATE_SHOW.
        return slideView != null && slideView.getState() == BottomSlideView.STATE_SHOW;
    }

    @Override
    public void onSlideStart(BottomSlideView view) {
    }

    @Override
    public void onSlideEnd(BottomSlideView view) {
        ((ViewGroup) view.getParent()).removeView(view);
        if (slideView == view) {
            slideView = null;
        }
    }
}
