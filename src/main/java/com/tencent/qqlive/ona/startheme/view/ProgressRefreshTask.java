/*
 * Redraw loop for PhotoProgressBar: while the bar is visible it invalidates it and reposts itself
 * after refreshDelay; once the bar is hidden the loop stops.
 */
package com.tencent.qqlive.ona.startheme.view;

import android.view.View;

class ProgressRefreshTask implements Runnable {
	final PhotoProgressBar progressBar;
	ProgressRefreshTask(PhotoProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void run() {
		if (progressBar.getVisibility() == View.VISIBLE) {
			progressBar.invalidate();
			progressBar.handler.postDelayed(progressBar.refreshTask,
					progressBar.refreshDelay);
		}
	}
}
