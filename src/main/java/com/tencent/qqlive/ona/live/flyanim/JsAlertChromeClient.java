/*
 * Chrome client that injects the JS API object under the given name through its parent and turns
 * the page's alert dialogs into long toasts.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.webclient.sys.InjectedChromeClient;
import com.tencent.qqlive.ona.utils.ToastUtils;

class JsAlertChromeClient extends InjectedChromeClient {
	final GiftAnimator owner;

	public JsAlertChromeClient(final GiftAnimator owner, Context context, String injectedName, JsApiInterface instance) {
		super(context, injectedName, instance);
		this.owner = owner;
	}

	@Override
	public boolean onJsAlert(WebView webview, String url, String message, JsResult result) {
		ToastUtils.showLong(message);
		// Confirming the result and returning true lets the page's script continue without a
		// system dialog being shown.
		result.confirm();
		return true;
	}
}
