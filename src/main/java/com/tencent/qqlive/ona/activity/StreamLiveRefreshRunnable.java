/*
 * Calls refresh on the live stream activity's player each time it runs.
 */
package com.tencent.qqlive.ona.activity;

class StreamLiveRefreshRunnable implements Runnable {
	final StreamLiveActivity activity;
	StreamLiveRefreshRunnable(StreamLiveActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.player.refresh();
	}
}
