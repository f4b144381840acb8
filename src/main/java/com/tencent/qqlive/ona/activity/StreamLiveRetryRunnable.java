/*
 * Retries the live stream by calling refresh on the activity's player each time it runs.
 */
package com.tencent.qqlive.ona.activity;

class StreamLiveRetryRunnable implements Runnable {
	final StreamLiveActivity activity;
	StreamLiveRetryRunnable(StreamLiveActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.player.refresh();
	}
}
