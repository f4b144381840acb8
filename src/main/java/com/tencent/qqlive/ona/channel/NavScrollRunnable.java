/*
 * Snaps the top channel indicator to the current tab with zero offset and scrolls that tab into
 * view; onResume posts it to the nav view.
 */
package com.tencent.qqlive.ona.channel;

class NavScrollRunnable implements Runnable {

    final RecommendPagerFragment fragment;

    NavScrollRunnable(RecommendPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.channelNav.onTabScrolled(fragment.channelTabHost.getCurrentTab(), 0);
        fragment.channelNav.ensureCurrentTabVisible();
    }
}
