/*
 * Handles selection changes on the sub-channel tab host. It maps the tab id to its flat pager
 * page, records that sub-channel as current (reported as a nav click), moves the pager without
 * animation and rebinds double-tap detection to the new tab view.
 */
package com.tencent.qqlive.ona.channel;

import android.widget.TabHost;

import com.tencent.qqlive.ona.protocol.jce.ChannelListItem;

class ChannelTabChangeListener implements TabHost.OnTabChangeListener {

    final RecommendPagerFragment fragment;

    ChannelTabChangeListener(RecommendPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabChanged(String id) {
        int currentPnext = fragment.pagerAdapter.indexOfFlatChannel(id);
        ChannelListItem channel = fragment.pagerAdapter.getFlatChannel(currentPnext);
        fragment.setCurrentSubChannel(channel, false);
        fragment.contentPager.setCurrentItem(currentPnext, false);
        fragment.bindSubTabTouch();
    }
}
