/*
 * Receives whether CircleVideoListAdapter's video list is empty on refresh.
 */
package com.tencent.qqlive.ona.circle.adapter;

public interface EmptyStateListener {
	public void onEmptyStateChanged(boolean isEmpty);
}
