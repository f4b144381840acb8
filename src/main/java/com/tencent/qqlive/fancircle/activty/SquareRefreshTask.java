/*
 * A Runnable that, when run, restarts the timer of the shared HeartMessageManager instance.
 */
package com.tencent.qqlive.fancircle.activty;

import com.tencent.qqlive.fancircle.helper.HeartMessageManager;

class SquareRefreshTask implements Runnable {
	final FanCircleSquareActivity activity;

	SquareRefreshTask(FanCircleSquareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HeartMessageManager.getInstance().restartTimer();
	}
}
