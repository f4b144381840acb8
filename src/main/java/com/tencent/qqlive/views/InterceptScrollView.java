package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Scroll view whose touch interception can be switched off, so children receive whole gestures.
 */
public class InterceptScrollView extends ObservableScrollView {

    /**
     * A flag to record if the scrollview should intercept touch event
     */
    private boolean interceptEnabled = true;

    /**
     * @see ObservableScrollView#ObservableScrollView(android.content.Context)
     */
    public InterceptScrollView(Context context) {
        super(context);
    }

    /**
     * @see ObservableScrollView#ObservableScrollView(android.content.Context,
     *      android.util.AttributeSet )
     */
    public InterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see ObservableScrollView#ObservableScrollView(android.content.Context,
     *      android.util.AttributeSet, int )
     */
    public InterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Enable the scrollview to intercept touch event
     */
    public void enableIntercept() {
        interceptEnabled = true;
    }

    /**
     * Disable the scrollview intercepting touch event
     */
    public void disableIntercept() {
        interceptEnabled = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // Never steals a gesture from children while disabled. Events the children leave
        // unconsumed still reach this view.
        return false;
    }

}
