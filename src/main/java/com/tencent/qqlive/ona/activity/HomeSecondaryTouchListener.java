/*
 * Feeds every touch to HomeActivity's shared gestureDetector and returns its result, so the view
 * consumes an event only when the detector handles it.
 */
package com.tencent.qqlive.ona.activity;

import android.view.MotionEvent;
import android.view.View;

/** HomeActivity 的第二个 OnTouchListener：把触摸事件交给 gestureDetector。 */
class HomeSecondaryTouchListener implements View.OnTouchListener {
    final HomeActivity activity;

    HomeSecondaryTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
