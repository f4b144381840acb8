/*
 * Passes each touch to the activity's gestureDetector, the same detector
 * HomeSecondaryTouchListener uses, and reports the event as consumed exactly when the detector
 * does.
 */
package com.tencent.qqlive.ona.activity;

import android.view.MotionEvent;
import android.view.View;

/** HomeActivity 的 OnTouchListener：把触摸事件交给 gestureDetector。 */
class HomeTouchListener implements View.OnTouchListener {
    final HomeActivity activity;

    HomeTouchListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.gestureDetector.onTouchEvent(event);
    }
}
