/*
 * Runnable that starts a feed model's load and then always issues a network refresh, storing its
 * request id as firstRequestId.
 */
package com.tencent.qqlive.ona.circle.model;

import android.text.TextUtils;

class FeedLoadTask implements Runnable {
	final CircleFeedBaseModel target;

	FeedLoadTask(CircleFeedBaseModel feedModel) {
		target = feedModel;
	}

	public void run() {
		// Data already loaded is reported at once; otherwise a cache-backed model calls
		// onRefreshStart only while hasMore is false.
		if (target.dataList.size() > 0) {
			target.notifyLoadFinish(target, 0, true, target.hasNextPage);
		} else if ((target.cacheEnabled) && (!TextUtils.isEmpty(target.cacheKey)) && (!target.hasMore)) {
			target.onRefreshStart();
			target.hasMore = true;
		}
		target.firstRequestId = target.refreshDataFromNetwork();
	}
}
