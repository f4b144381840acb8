/*
 * Receives the feed model's load result, forwarded unchanged by PrimaryFeedAdapter.
 */
package com.tencent.qqlive.ona.circle.adapter;

public interface PrimaryFeedListener {
    public void onLoadFinished(int errorCode, boolean hasExtraPage, boolean isAll);
}
