package com.tencent.qqlive.views;

/**
 * Posted task that smoothly scrolls the view back to offset 0, then shows the header's refreshing
 * state if a header exists.
 */
final class ScrollViewScrollRunnable implements Runnable {

	final PullToRefreshScrollView scrollView;

	ScrollViewScrollRunnable(PullToRefreshScrollView refreshlayout) {
		scrollView = refreshlayout;
	}

	public void run() {
		scrollView.smoothScrollTo(0);
		if (scrollView.headerLayout != null) {
			scrollView.headerLayout.showRefreshing();
		}
	}

	public void cancel() {
		// Cancels a pending run posted on the view's handler.
		scrollView.handler.removeCallbacks(this);
	}
}
