package com.tencent.qqlive.ona.model;

/**
 * DMCommentModel posts both callbacks to the main looper.
 */
public interface DMCommentListener {
	/**
	 * 数据加载完成时，执行的回调接口
	 */
	void onCommentListLoaded();

	/**
	 * 当用户开关状态改变时，执行的回调接口
	 * @param status
	 * 		status 当前用户的状态
	 */
	void onUserStatusChanged(int status);
}
