/*
 * Main-thread task that swaps the shared Toast's text, shows it, and records time and text for the
 * throttle in showToast.
 */
package com.tencent.qqlive.ona.utils;

final class ToastUpdateTask implements Runnable {

	final String text;

	ToastUpdateTask(String text) {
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
