/*
 * Click listener whose only action is to open the live fragment's gift panel through
 * showGiftPanel.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LiveFragment fragment;

    RetryClickListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.showGiftPanel();
    }
}
