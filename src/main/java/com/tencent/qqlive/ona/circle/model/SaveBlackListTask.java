/*
 * Writes the blacklist model's pendingResponse, read at run time, to its cache file after a
 * refresh.
 */
package com.tencent.qqlive.ona.circle.model;

import com.tencent.qqlive.ona.utils.JceCacheUtils;

class SaveBlackListTask implements Runnable {
	final CircleBlackListModel owner;

	SaveBlackListTask(CircleBlackListModel blackListModel) {
		owner = blackListModel;
	}

	public void run() {
		JceCacheUtils.writeToCache(owner.pendingResponse, owner.cacheKey);
	}
}
