/*
 * Called by WatchRecordAdapter after its records are reloaded and before the list view is
 * notified.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

public interface RefreshCallback {
	public void onRefreshed();
}
