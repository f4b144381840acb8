/*
 * Reaches the activity through the handler's activity field. It sets RESULT_OK with join_or_quit
 * set to 1, so the caller sees a join, and then finishes. It is posted 200 ms after a join
 * success.
 */
package com.tencent.qqlive.fancircle.activty;

import android.app.Activity;
import android.content.Intent;

/**
 * Description  : 加入成功后延迟数百毫秒后再结束activity
 * 
 */
class JoinFanCircleResultRunnable implements Runnable {
	final JoinFanCircleHandler activity;

	JoinFanCircleResultRunnable(JoinFanCircleHandler handler) {
		this.activity = handler;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("join_or_quit", 1);
		activity.activity.setResult(Activity.RESULT_OK, intent);
		activity.activity.finish();
	}
}
