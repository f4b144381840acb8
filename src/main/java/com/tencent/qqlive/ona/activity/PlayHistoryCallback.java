/*
 * Refreshes the play-history activity when an operation reports result 0; any other result is
 * ignored.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.model.IntResultListener;

class PlayHistoryCallback implements IntResultListener {
	final PlayHistroryActivity activity;
	PlayHistoryCallback(PlayHistroryActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(int result) {
		if (result == 0)
			activity.refreshHistory();
	}
}
