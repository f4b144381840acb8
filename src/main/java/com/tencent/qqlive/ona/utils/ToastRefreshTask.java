/*
 * Main-thread task that reuses the shared Toast in ToastUtils, sets the new text, shows it again
 * and records the time and text that showToast's throttle reads.
 */
package com.tencent.qqlive.ona.utils;

final class ToastRefreshTask implements Runnable {

	final String text;

	ToastRefreshTask(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		ToastUtils.toast.setText(text);
		ToastUtils.toast.show();
		ToastUtils.lastShowTime = System.currentTimeMillis();
		ToastUtils.lastText = text;
	}
}
