/*
 * Reaches the activity through the handler's activity field. It finishes it with RESULT_OK and
 * join_or_quit set to 2, which tells the caller a quit happened. It is posted 200 ms after a quit
 * success.
 */
package com.tencent.qqlive.fancircle.activty;

import android.app.Activity;
import android.content.Intent;

/**
 * Description  : 退出成功后延迟数百毫秒后再结束activity
 * 
 */
class FanCircleIntroQuitRunnable implements Runnable {
	final FanCircleIntroHandler activity;

	FanCircleIntroQuitRunnable(FanCircleIntroHandler handler) {
		this.activity = handler;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("join_or_quit", 2);
		activity.activity.setResult(Activity.RESULT_OK, intent);
		activity.activity.finish();
	}
}
