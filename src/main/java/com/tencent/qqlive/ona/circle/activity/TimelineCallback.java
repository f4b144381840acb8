/*
 * Host-side hooks the fragment calls for scroll-back, load results, header visibility and login
 * success.
 */
package com.tencent.qqlive.ona.circle.activity;

public interface TimelineCallback {

	void onFeedScrolled();

	void onLoadResult(int errorCode, boolean refresh, boolean hasMore);

	void onShowHeader(boolean show);

	void onLoginSuccess();
}
