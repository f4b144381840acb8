/*
 * WatchRecordLoadThread posts this to the fragment's handler so that notifyDataSetChanged runs on
 * the handler's thread, not on the worker thread.
 */
package com.tencent.qqlive.ona.channel;

final class NotifyAdapterRunnable implements Runnable {

	final WatchRecordLoadThread loadThread;

	NotifyAdapterRunnable(WatchRecordLoadThread thread) {
		this.loadThread = thread;
	}

	public void run() {
		if (loadThread.fragment.adapter != null)
			loadThread.fragment.adapter.notifyDataSetChanged();
	}
}
