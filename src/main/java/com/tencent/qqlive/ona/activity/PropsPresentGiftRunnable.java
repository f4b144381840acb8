/*
 * Runs later to end a gift's cheer-up effect. It hides the cheer-up view and updates the header
 * with the captured timestamp, title and step count.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;

class PropsPresentGiftRunnable implements Runnable {
	final PropsPresentListActivity activity;
	final long timestamp;
	final String title;
	final LiveGiftItem gift;
	PropsPresentGiftRunnable(PropsPresentListActivity activity, long timestamp, String title, LiveGiftItem gift) {
		this.activity = activity;
		this.timestamp = timestamp;
		this.title = title;
		this.gift = gift;
	}
	@Override
	public void run() {
		activity.cheerUpView.setVisibility(View.GONE);
		// The count gets a leading plus sign, so a step count of 3 shows as +3.
		activity.headerView.updateCheer(timestamp, title, "+" + gift.addupStepCount, true);
	}
}
