/*
 * Receives MyCommentAdapter's load outcome: error code, empty flag and next-page flag.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

public interface LoadResultListener {
	
	public void onLoadResult(int errCode, boolean isEmpty, boolean hasNextPage);
}
