/*
 * Writes the owner's pendingResponse to its cacheKey file on the running thread, after an empty
 * listType-8 result.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

class RefreshFriendCacheTask implements Runnable {
	final CircleFriendListModel owner;

	RefreshFriendCacheTask(
			CircleFriendListModel friendListModel) {
		owner = friendListModel;
	}

	public void run() {
		JceCacheUtils.writeToCache(owner.pendingResponse, owner.cacheKey);
	}
}
