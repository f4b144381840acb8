/*
 * Hides the activity's loading tip and gives focus to the web view once a page reports full
 * progress.
 */
package com.tencent.qqlive.ona.share.sinalogin;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class SinaWebChromeClient extends WebChromeClient {

	final SinaOuthActivity activity;

	SinaWebChromeClient(SinaOuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			activity.tipView.setLoading(false);
			activity.webView.requestFocus();
		}
	}

}
