/*
 * Sends touches from another view into the activity's viewPager, so swipes there move the pager;
 * the pager's dispatch result decides whether the event is consumed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * PersonalizeListActivity 的 OnTouchListener：把触摸事件分发给 viewPager.dispatchTouchEvent(event)。
 */
class PersonalizeTouchListener implements View.OnTouchListener {
    final PersonalizeListActivity activity;

    PersonalizeTouchListener(PersonalizeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.viewPager.dispatchTouchEvent(event);
    }
}
