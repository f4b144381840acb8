/*
 * Forwards touches on the selected sub-channel tab to the fragment's gesture detector, so double
 * taps there behave as on top tabs; bindSubTabTouch attaches it.
 */
package com.tencent.qqlive.ona.channel;

import android.view.MotionEvent;
import android.view.View;

class SubChannelTabTouchListener implements View.OnTouchListener {

    final RecommendPagerFragment fragment;

    SubChannelTabTouchListener(RecommendPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
