/*
 * Reports a failed package download to the zip listener's state callback with code 115 and the
 * flag true; with a null callback it does nothing.
 */
package com.tencent.qqlive.webapp;

class DownloadFailureNotifier implements Runnable {

	final ZipDownloadListener listener;

	DownloadFailureNotifier(ZipDownloadListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {

		if (listener.callback != null) {
			listener.callback.onResult(listener.item.packageId, true, 115);
		}

	}
}
