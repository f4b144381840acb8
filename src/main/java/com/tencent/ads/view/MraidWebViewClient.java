package com.tencent.ads.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ads.jsbridge.MraidJsBridge;

/** Puts the bridge's script into every page that finishes loading. */
class MraidWebViewClient extends WebViewClient {
	private final MraidJsBridge jsBridge;

	MraidWebViewClient(MraidJsBridge bridge) {
		jsBridge = bridge;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (jsBridge != null) {
			view.loadUrl("javascript:" + jsBridge.getInjectScript());
		}
	}
}
