/*
 * Download listener for a WebView inflated from the stub; like its twin, it drops every download
 * request without acting on it.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.webkit.DownloadListener;

class BlankDownloadListenerAlt implements DownloadListener {
	final GiftAnimator owner;

	BlankDownloadListenerAlt(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

	}
}
