/*
 * Turns a double tap detected on a selected channel tab into a call to HomeActivity.onTabDoubleTap
 * when a HomeActivity instance is set, and always returns the superclass's default result.
 */
package com.tencent.qqlive.ona.channel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.qqlive.ona.activity.HomeActivity;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    final RecommendPagerFragment fragment;

    DoubleTapListener(RecommendPagerFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (HomeActivity.instance != null) {
            HomeActivity.instance.onTabDoubleTap();
        }
        return super.onDoubleTap(event);
    }
}
