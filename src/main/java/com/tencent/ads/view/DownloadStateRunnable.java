/*
 * Sets the download button label from a download state: 1 and 2 each have their own label, 3, 4
 * and 5 share one, and any other state leaves the text as it is.
 */
package com.tencent.ads.view;

class DownloadStateRunnable implements Runnable {
	final DownloadBroadcastReceiver receiver;

	private final int state;

	DownloadStateRunnable(DownloadBroadcastReceiver downloadReceiver,
			int downloadState) {
		super();
		receiver = downloadReceiver;
		state = downloadState;
	}

	/**
	 * Reads actionButton through the receiver's adView, which the receiver checked for null before
	 * posting.
	 */
	public void run() {
		if (state == 1)
			receiver.adView.actionButton
					.setText("\u4E0B\u8F7D\u4E2D...");
		else if (state == 2)
			receiver.adView.actionButton
					.setText("\u5B89\u88C5\u5E94\u7528");
		else if (state == 3 || state == 4 || state == 5)
			receiver.adView.actionButton
					.setText("\u4E0B\u8F7D\u5E94\u7528");
	}
}
