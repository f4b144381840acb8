/*
 * Posted task that smoothly scrolls the layout back to offset 0 and, if a header exists, shows its
 * refreshing state.
 */
package com.tencent.qqlive.views;

final class LinearLayoutScrollRunnable implements Runnable {

	final PullToRefreshLinearLayout layout;

	LinearLayoutScrollRunnable(PullToRefreshLinearLayout refreshlayout) {
		layout = refreshlayout;
	}

	public void run() {
		layout.smoothScrollTo(0);
		if (layout.headerLayout != null) {
			layout.headerLayout.showRefreshing();
		}
	}

	public void cancel() {
		// Removes this task from the layout's handler if it has not run yet.
		layout.handler.removeCallbacks(this);
	}
}
