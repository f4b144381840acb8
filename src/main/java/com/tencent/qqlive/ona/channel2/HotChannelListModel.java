/*
 * Sets up the base channel-list model with argument 1, the hot-channel cache path and an in-memory
 * ChannelListStore as its channel cache.
 */
package com.tencent.qqlive.ona.channel2;

import com.tencent.qqlive.ona.manager.CachePaths;

/**
 * 热门频道列表的model
 */
public class HotChannelListModel extends com.tencent.qqlive.ona.model.loader.ChannelListModel {

    public HotChannelListModel() {
        super(1);
        cacheKey = CachePaths.getHotChannelItemModelPath();
        channelCache = new ChannelListStore();
    }
}
