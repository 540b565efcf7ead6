/*
 * Shows a bottom panel over a full-size translucent mask and lets the user drag it down to dismiss
 * it. The content container is a full-width child pinned to the bottom and half the screen tall,
 * and its top edge is moved directly during drags and scroller animations instead of through
 * layout. onInterceptTouchEvent records the touch-down point without intercepting, and
 * onTouchEvent measures drag offsets from that point. A release past a quarter of the panel height
 * closes the panel, while a shorter one scrolls it back. Slide-out animations report their start
 * and end through SlideAnimationListener to the registered SlideListener.
 */
package com.lansavik.general.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 底部页面滑动控件<br/>
 * <br/>
 * 1). 包含一个内容容器<br/>
 * 2). 包含一个透明蒙板<br/>
 * 3). 内容可以被隐藏，或者显示<br/>
 * <b>BottomSlide</b>是一个容器，没有拦截触摸处理。它能将触摸事件分派给子View<br/>
 */
public class BottomSlideView extends RelativeLayout {

    /**
     * True from API 11, where View.setTop exists; older versions move the top edge by laying the
     * view out again instead.
     */
    public static final boolean supportsSetTop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    /**
     * 蒙板颜色
     */
    private int maskColor = 0x77000000;

    /**
     * 内容背景
     */
    private int contentBackground = Color.WHITE;

    /**
     * 内容容器
     */
    private FrameLayout contentContainer;

    /**
     * 状态
     */
    private int state = 0;

    /**
     * Set by slideIn and tested through getState; the initial state 0 matches neither constant
     * until slideIn or slideOut runs.
     */
    static final int STATE_SHOW = 1;

    static final int STATE_GONE = 2;

    /**
     * Full length in milliseconds of the slide-in animation, and of a slide-out that starts from
     * the resting position.
     */
    private long animationDuration = 150;

    /**
     * Package-private so SlideAnimationListener can read it when the slide-out animation starts
     * and ends; may be null.
     */
    SlideListener slideListener;

    private int screenWidth, screenHeight;

    /**
     * Height of the content container in pixels, set once in init to half the screen height, e.g.
     * 1920 → 960; it is also the smallest top a drag allows and the base of the dismiss threshold.
     */
    private int panelHeight;

    /**
     * Drives the spring-back after a short drag; computeScroll reads it on each frame.
     */
    private ScrollerCompat scroller;

    private float density;

    /**
     * Container top captured on ACTION_DOWN; each drag position is this value plus the finger
     * offset.
     */
    private int dragStartTop = 0;

    /**
     * Filled by onInterceptTouchEvent on ACTION_DOWN, which runs even when a child later consumes
     * the touch, and read by onTouchEvent for every offset.
     */
    private Point touchDownPoint = new Point();

    /**
     * True only while a drag that began on the content container is in progress; cleared on up or
     * cancel.
     */
    private boolean dragging = false;

    public BottomSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BottomSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomSlideView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Builds the single content holder with height panelHeight, so init must compute panelHeight
     * before calling this.
     */
    private void initContentView(Context context) {
        contentContainer = new FrameLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                panelHeight);
        contentContainer.setBackgroundColor(contentBackground);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(contentContainer, lp);
    }

    /**
     * Runs from every constructor; the order matters because initContentView uses the panelHeight
     * computed here.
     */
    private void init(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        panelHeight = screenHeight >> 1;
        initContentView(context);
        // The mask is this view's own background, so everything outside the content container is
        // tinted.
        setBackgroundColor(maskColor);

        // Focus is needed for onKeyDown to receive the back key.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);

        // The linear interpolator gives the spring-back a constant speed.
        scroller = ScrollerCompat.create(context, new LinearInterpolator());
    }

    /**
     * Any top above panelHeight is refused: with panelHeight 960 and dragStartTop 960, an offset
     * of -50 gives 910, which is reset to 960, while +100 gives 1060. Negative tops also become
     * panelHeight.
     */
    private void dragContentTo(View view, int offset) {
        int top = dragStartTop + offset;

        if (top < 0) {
            top = panelHeight;
        } else if (top < panelHeight) {
            top = panelHeight;
        }

        setViewTop(view, top);
    }

    /**
     * 偏移View的top属性<br/>
     */
    @SuppressLint("NewApi")
    private void setViewTop(View view, int top) {
        // Both branches keep left, right and bottom fixed, so a lower top shortens the container
        // rather than shifting it.
        if (supportsSetTop) {
            view.setTop(top);
        } else {
            view.layout(view.getLeft(), top, view.getRight(), view.getBottom());
        }
    }

    /**
     * Always animated; the same path serves the back key and a long enough drag.
     */
    public void close() {
        slideOut(true);
    }

    protected void setState(int state) {
        this.state = state;
    }

    /**
     * Slides the container up from one full own height below into place; without animation only
     * the state changes. No listener is attached here, so a slide-in never reaches the
     * SlideListener.
     */
    public void slideIn(boolean animation) {
        setState(STATE_SHOW);
        if (animation) {
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0
            );
            ta.setDuration(animationDuration);
            contentContainer.startAnimation(ta);
        }
    }

    /**
     * Coordinates are in this view's space; true only when the topmost child under the point is
     * the content container.
     */
    public boolean isTouchOnContent(int x, int y) {
        if (contentContainer == null) {
            return false;
        }

        View view = findChildAt(x, y);
        return contentContainer == view;
    }

    /**
     * Scans from the last child to the first, so the child drawn on top wins; bounds include left
     * and top but exclude right and bottom, and the result is null over empty space.
     */
    public View findChildAt(int x, int y) {
        View child;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                if (y >= child.getTop() && y < child.getBottom()) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Called when a release passes the dismiss threshold.
     */
    protected void dismiss() {
        close();
    }

    /**
     * Shared by every slide-out animation, so start and end both go to slideListener.
     */
    private Animation.AnimationListener animationListener = new SlideAnimationListener(this);

    /**
     * Sets STATE_GONE and, when animated, slides the container down by its own height from where
     * it stands; without animation nothing moves and the listener is not called.
     */
    public void slideOut(boolean animation) {
        setState(STATE_GONE);
        if (animation) {
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1
            );
            // The duration shrinks by how far the panel has already been dragged: endY is the
            // resting top, so with panelHeight 800 and the panel 200 px below rest, (800 - 200) /
            // 800 × 150 gives 112 ms. A distance beyond panelHeight would go negative and is
            // replaced by 20 ms.
            int endY = getHeight() - panelHeight;
            int y = contentContainer.getTop();
            float offset = Math.abs(y - endY);
            int duration = (int) ((panelHeight - offset) / panelHeight * animationDuration);
            ta.setDuration(duration < 0 ? 20 : duration);
            ta.setAnimationListener(animationListener);
            contentContainer.startAnimation(ta);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset stays true while the spring-back runs; each frame moves the top and
        // requests another frame until it ends.
        if (scroller.computeScrollOffset()) {
            int curY = scroller.getCurrY();
            setViewTop(contentContainer, curY);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public int getState() {
        return state;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is not masked, so pointer-down and pointer-up events of extra fingers fall to
        // the default branch.
        final int action = ev.getAction();
        boolean intercept = false;
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        // DOWN, MOVE, UP and CANCEL are never intercepted, so children keep their touches; this
        // only records the down point for onTouchEvent.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                intercept = super.onInterceptTouchEvent(ev);
                break;
        }
        return intercept;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back closes the panel with animation and consumes the key; this is reached only while
        // this view or a child has focus.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // super still runs for the view's own press handling, but its result is replaced in the
        // DOWN, MOVE and UP branches.
        boolean handle = super.onTouchEvent(ev);
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A down on the mask starts no drag but is still consumed, so the following up
                // arrives here too.
                if (isTouchOnContent(x, y)) {
                    dragging = true;
                    // Stops an unfinished spring-back so the drag starts from where the panel is
                    // now.
                    if (!scroller.isFinished()) {
                        scroller.abortAnimation();
                    }

                    dragStartTop = contentContainer.getTop();
                }

                handle = true;

                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int offset = y - touchDownPoint.y;
                    dragContentTo(contentContainer, offset);
                }

                // Moves are consumed only during a content drag.
                handle = dragging;

                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // The offset is measured from the down point whether or not a drag began, so a
                // long downward swipe on the mask also closes the panel.
                int offset = y - touchDownPoint.y;

                Log.d("BottomSlideView", "up offset " + offset);

                // The threshold is a quarter of panelHeight: with 800 it is 200 px of downward
                // travel; anything shorter, upward travel included, springs back.
                if (offset >= (panelHeight >> 2)) {
                    dismiss();
                } else {
                    int duration = 100;
                    // A distance, not a start position: height 1600, panelHeight 800 and top 950
                    // give -150, so the panel scrolls up 150 px in 100 ms to its resting top.
                    int start = getHeight() - panelHeight - contentContainer.getTop();
                    scroller.startScroll(
                            0, contentContainer.getTop(),
                            0, start,
                            duration);
                    ViewCompat.postInvalidateOnAnimation(this);
                }

                handle = true;

                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;

            default:
                break;
        }
        return handle;
    }

    /**
     * Replaces whatever the container held with the given view.
     */
    public void setContentView(View view) {
        if (contentContainer != null) {
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        }
    }

    public void setSlideListener(SlideListener listener) {
        this.slideListener = listener;
    }
}
