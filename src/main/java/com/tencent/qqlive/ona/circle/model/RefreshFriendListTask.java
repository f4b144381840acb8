/*
 * Writes the owner's pendingResponse, read at run time, to its cache file after a non-empty
 * refresh.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

class RefreshFriendListTask implements Runnable {
	final CircleFriendListModel owner;

	RefreshFriendListTask(CircleFriendListModel friendListModel) {
		owner = friendListModel;
	}

	public void run() {
		JceCacheUtils.writeToCache(owner.pendingResponse, owner.cacheKey);
	}
}
