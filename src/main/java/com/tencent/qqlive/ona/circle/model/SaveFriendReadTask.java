/*
 * Writes the owner's pendingResponse to the cache file as markAllRead left it, with newFlag
 * cleared.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

class SaveFriendReadTask implements Runnable {
	final CircleFriendListModel owner;

	SaveFriendReadTask(CircleFriendListModel friendListModel) {
		owner = friendListModel;
	}

	public void run() {
		JceCacheUtils.writeToCache(owner.pendingResponse, owner.cacheKey);
	}
}
