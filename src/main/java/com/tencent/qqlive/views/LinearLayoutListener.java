package com.tencent.qqlive.views;

/**
 * Callbacks for the start and end of a pull past the top of a pull-to-refresh layout.
 */
public interface LinearLayoutListener {
	
	/**
	 * 翻到最顶部后继续下滑开始时回调
	 */
	void onPullStart();
	
	/**
	 * 松开后还原时回调
	 */
	void onPullEnd();
}
