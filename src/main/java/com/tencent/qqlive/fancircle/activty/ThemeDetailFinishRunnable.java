/*
 * Runnable that finishes the theme detail activity when run, so closing can be posted with a
 * delay.
 */
package com.tencent.qqlive.fancircle.activty;

/**
 * Description  : 延迟结束页面的runnable
 * 
 */
class ThemeDetailFinishRunnable implements Runnable {
	final ThemeDetailActivity activity;
	
	ThemeDetailFinishRunnable(ThemeDetailActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.finish();
	}
}
