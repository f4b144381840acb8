/*
 * Callback that receives a load's error code and paging state.
 */
package com.tencent.qqlive.ona.discovery;

public interface LoadStateListener {
	public void onLoadState(int errCode, boolean isFirstPage, boolean hasNextPage);
}
