/*
 * Builds the merged history list on whatever thread runs it, then posts the list to the activity's
 * handler so that onRecordsLoaded runs on the handler's thread.
 */
package com.tencent.qqlive.ona.activity;

import java.util.ArrayList;

class PlayHistoryLoadRunnable implements Runnable {
	final PlayHistroryActivity activity;
	PlayHistoryLoadRunnable(PlayHistroryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		final ArrayList list = activity.getMergedRecords();
		activity.handler.post(new PlayHistoryPostRunnable(this, list));
	}
}
