// Stand-in for the X5 browser core's chrome client (com.tencent.smtt.sdk.WebChromeClient), which is
// outside code: the callbacks the app overrides, called by the stand-in WebView from Android's own
// WebChromeClient.
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
	public void onProgressChanged(WebView view, int newProgress) {
	}

	public void onReceivedTitle(WebView view, String title) {
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}

	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return false;
	}

	public View getVideoLoadingProgressView() {
		return null;
	}
}
