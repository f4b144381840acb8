/*
 * Sends a message with what 100 and arg1 1 to the ChapterListFragment's handler, which decides
 * what those values mean.
 */
package com.tencent.qqlive.ona.channel;

import android.os.Message;

final class SendMessageRunnable implements Runnable {

	final ChapterListFragment fragment;

	SendMessageRunnable(ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		Message message = fragment.handler.obtainMessage(100);
		message.arg1 = 1;
		message.sendToTarget();
	}
}
