package com.tencent.qqlive.ona.utils;

import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;

/**
 * Answers whether a feed's channel is subscribed and switches its subscription. The flag tells
 * the video detail page's own subscription list from the general one.
 */
public interface VrssSubscribeCallback {
	boolean isSubcribe(ONAVRSSFeed rssFeed, boolean isNewSubcribe);

	boolean switchSubcribeMode(ONAVRSSFeed rssFeed, boolean isNewSubcribe);
}
