/*
 * Ignores every download request the gift WebView raises, so a link to a file starts nothing; the
 * stored animator is never read.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.webkit.DownloadListener;

class BlankDownloadListener implements DownloadListener {
	final GiftAnimator owner;

	BlankDownloadListener(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// QQLive webView 不相应下载请求
	}
}
