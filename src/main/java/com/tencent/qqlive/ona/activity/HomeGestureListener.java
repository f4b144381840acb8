/*
 * Forwards a double tap to the shared static starThemeListener, but only when the current tab maps
 * to the hot or recommend radio button. Other tabs ignore it.
 */
package com.tencent.qqlive.ona.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.tvoem.R;

/**
 * 处理双击事件：当前 TAB 为 recommend/hot 时，
 * 触发 {@link DoubleTapAction#performDoubleTap()}。
 */
class HomeGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HomeActivity activity;
    HomeGestureListener(HomeActivity activity) { this.activity = activity; }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // On either tab, a null starThemeListener means the tap is not forwarded.
        if (activity.getRadioIdForTab(activity.currentTab) == R.id.radio_hot) {
            if (HomeActivity.starThemeListener != null) {
                HomeActivity.starThemeListener.performDoubleTap();
            }
        } else if (activity.getRadioIdForTab(activity.currentTab) == R.id.radio_recommend) {
            if (HomeActivity.starThemeListener != null) {
                HomeActivity.starThemeListener.performDoubleTap();
            }
        }
        // The superclass result is returned whether or not the listener ran.
        return super.onDoubleTap(e);
    }
}
