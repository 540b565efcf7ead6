/*
 * Forwards the start and end of BottomSlideView's slide-out animation to that view's
 * slideListener, reading the field at each event so a listener set later still gets them. Repeats
 * are ignored.
 */
package com.lansavik.general.view;

import android.view.animation.Animation;

class SlideAnimationListener implements Animation.AnimationListener {
    final BottomSlideView view;

    SlideAnimationListener(BottomSlideView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (view.slideListener != null) {
            view.slideListener.onSlideStart(view);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.slideListener != null) {
            view.slideListener.onSlideEnd(view);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
