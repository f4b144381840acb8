/*
 * Posted by DownloadProgressListener; calls refreshAll on the listener's DownloadView when the
 * handler runs it.
 */
package com.tencent.qqlive.ona.usercenter.view;

class DownloadRefreshRunnable implements Runnable {

	final DownloadProgressListener listener;

	DownloadRefreshRunnable(DownloadProgressListener listener){
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.downloadView.refreshAll();
	}
}
