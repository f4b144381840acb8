/*
 * Posted with a 2000 ms delay after a refresh wording is shown; it hides the fragment's refresh
 * text view.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

class HideRefreshTextRunnable implements Runnable {

    final ChannelFragment channelFragment;

    HideRefreshTextRunnable(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }

    @Override
    public void run() {
        channelFragment.refreshTextView.setVisibility(View.GONE);
    }
}
