/*
 * Carries one authorize URL from the web view client onto a worker thread and passes it to the
 * activity's blocking handler, skipping empty URLs.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import android.text.TextUtils;

class AuthorizeUrlTask implements Runnable {

	final SinaWebViewClient client;
	final String url;

	AuthorizeUrlTask(SinaWebViewClient client, String url) {
		this.client = client;
		this.url = url;
	}

	@Override
	public void run() {
		if (!TextUtils.isEmpty(url)) {
			client.activity.handleAuthorizeUrl(url);
		}

	}

}
