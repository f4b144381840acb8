/*
 * Delivers a merged record list, captured when it was built, to the activity reached through the
 * load runnable that posted it.
 */
package com.tencent.qqlive.ona.activity;

import java.util.ArrayList;

class PlayHistoryPostRunnable implements Runnable {
	final PlayHistoryLoadRunnable parent;
	final ArrayList list;
	PlayHistoryPostRunnable(PlayHistoryLoadRunnable parent, ArrayList list) {
		this.parent = parent;
		this.list = list;
	}
	@Override
	public void run() {
		parent.activity.onRecordsLoaded(list);
	}
}
