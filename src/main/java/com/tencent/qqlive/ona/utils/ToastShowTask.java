/*
 * Main-thread task that builds the shared Toast from the application context when none exists yet,
 * shows it, and records the show time and text. showToast later compares against these before it
 * reuses that Toast.
 */
package com.tencent.qqlive.ona.utils;

import android.widget.Toast;

import com.tencent.qqlive.ona.base.QQLiveApplication;

final class ToastShowTask implements Runnable {

	final String text;

	final int duration;

	ToastShowTask(String text, int duration) {
		this.text = text;
		this.duration = duration;
	}

	@Override
	public void run() {
		ToastUtils.toast = Toast.makeText(QQLiveApplication.getAppContext(), text, duration);
		ToastUtils.toast.show();
		ToastUtils.lastShowTime = System.currentTimeMillis();
		ToastUtils.lastText = text;
	}
}
