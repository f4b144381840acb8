// Stand-in for the X5 browser core's page client (com.tencent.smtt.sdk.WebViewClient), which is
// outside code: the callbacks the app overrides, called by the stand-in WebView from Android's own
// WebViewClient.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}
}
