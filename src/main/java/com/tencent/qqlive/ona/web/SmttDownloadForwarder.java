/*
 * Relays download starts from the smtt SDK web view to the manager's downloadListener, which is
 * read at each call; while it is null the event is dropped.
 */
package com.tencent.qqlive.ona.web;

import com.tencent.smtt.sdk.DownloadListener;

class SmttDownloadForwarder implements DownloadListener {
	final QQLiveWebViewManager owner;

	SmttDownloadForwarder(QQLiveWebViewManager manager) {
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
