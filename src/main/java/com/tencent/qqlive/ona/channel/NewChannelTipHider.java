/*
 * Hides the new-channel tip when run; showNewChannelFloat schedules it 5000 ms after showing the
 * tip.
 */
package com.tencent.qqlive.ona.channel;

class NewChannelTipHider implements Runnable {

    final RecommendPagerFragment fragment;

    NewChannelTipHider(RecommendPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.hideNewChannelTip();
    }
}
