/*
 * Callback for a feed load result from the adapter's current model.
 */
package com.tencent.qqlive.ona.circle.adapter;

public interface FeedLoadListener {
	public void onLoadFinished(int errCode, boolean isFirstPage, boolean hasMore);
}
