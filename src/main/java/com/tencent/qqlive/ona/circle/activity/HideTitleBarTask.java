/*
 * Runnable that hides the home timeline's writeFeedBubble view by setting it to GONE when it runs.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class HideTitleBarTask implements Runnable {

	final HomeTimelineActivity activity;

	HideTitleBarTask(HomeTimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.writeFeedBubble.setVisibility(View.GONE);
	}
}
