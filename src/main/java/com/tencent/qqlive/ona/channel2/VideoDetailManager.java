/*
 * Configures a ChannelListModel with argument 2, a cache key from CachePaths and a
 * SubChannelListStore as its channel cache.
 */
package com.tencent.qqlive.ona.channel2;

import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.ChannelListModel;

public class VideoDetailManager extends ChannelListModel {

	public VideoDetailManager() {
		super(2);
		
		cacheKey = CachePaths.getVipTabChannelItemModelPath();
		channelCache = new SubChannelListStore();
	}
}
