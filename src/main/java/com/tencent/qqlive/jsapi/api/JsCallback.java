package com.tencent.qqlive.jsapi.api;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 一次JS调用的回调：apply把结果交回发起调用的页面（root._callback(id, result)）
 */
public class JsCallback {
	private final WeakReference<Object> webViewRef;
	private final String rootName;
	private final String callbackId;

	/**
	 * @param webView android.webkit.WebView 或 com.tencent.smtt.sdk.WebView
	 */
	public JsCallback(Object webView, String rootName, String callbackId) {
		this.webViewRef = new WeakReference<Object>(webView);
		this.rootName = rootName;
		this.callbackId = callbackId;
	}

	public void apply(String result) throws JsCallbackException {
		Object webView = webViewRef.get();
		if (webView == null) {
			throw new JsCallbackException("the WebView related to the JsCallback has been recycled");
		}
		String script = "javascript:" + rootName + "._callback(" + JSONObject.quote(callbackId) + ","
				+ (result == null || result.length() == 0 ? "null" : result) + ")";
		if (webView instanceof android.webkit.WebView) {
			((android.webkit.WebView) webView).loadUrl(script);
		} else {
			((com.tencent.smtt.sdk.WebView) webView).loadUrl(script);
		}
	}

	public static class JsCallbackException extends Exception {
		public JsCallbackException(String msg) {
			super(msg);
		}
	}
}
