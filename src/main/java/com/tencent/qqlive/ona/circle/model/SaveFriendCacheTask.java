/*
 * Reads the owner's cache file into its existing pendingResponse object in place and writes
 * nothing to the file.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

class SaveFriendCacheTask implements Runnable {
	final CircleFriendListModel owner;

	SaveFriendCacheTask(CircleFriendListModel friendListModel) {
		owner = friendListModel;
	}

	public void run() {
		JceCacheUtils.readFromCache(owner.pendingResponse, owner.cacheKey);
	}
}
