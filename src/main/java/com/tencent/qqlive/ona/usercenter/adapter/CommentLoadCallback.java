/*
 * Receives each comment page load's error code and paging flags.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

public interface CommentLoadCallback {
	public void onPageLoaded(int errCode, boolean finalPage, boolean isReget);
}
