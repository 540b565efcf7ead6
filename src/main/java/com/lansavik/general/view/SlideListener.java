/*
 * Callback pair a BottomSlideView calls on its listener; BottomSlideAttacher uses the end call to
 * detach the view.
 */
package com.lansavik.general.view;

/**
 * Told when a {@link BottomSlideView} starts and ends sliding out.
 */
public interface SlideListener {

    void onSlideStart(BottomSlideView view);

    void onSlideEnd(BottomSlideView view);
}
