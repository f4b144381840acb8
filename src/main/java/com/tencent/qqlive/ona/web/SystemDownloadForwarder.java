/*
 * Relays download starts from the platform android.webkit web view to the manager's
 * downloadListener, which is read at each call; while it is null the event is dropped.
 */
package com.tencent.qqlive.ona.web;

import android.webkit.DownloadListener;

class SystemDownloadForwarder implements DownloadListener {
	final QQLiveWebViewManager owner;

	SystemDownloadForwarder(QQLiveWebViewManager manager) {
		owner = manager;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		if (owner.downloadListener != null) {
			owner.downloadListener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
		}
	}
}
