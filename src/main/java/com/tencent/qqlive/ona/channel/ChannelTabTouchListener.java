/*
 * Forwards touches on the selected top channel tab to the fragment's gesture detector, which
 * RecommendPagerFragment builds with DoubleTapListener in onCreateView.
 */
package com.tencent.qqlive.ona.channel;

import android.view.MotionEvent;
import android.view.View;

class ChannelTabTouchListener implements View.OnTouchListener {

    final RecommendPagerFragment fragment;

    ChannelTabTouchListener(RecommendPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return fragment.gestureDetector.onTouchEvent(event);
    }
}
