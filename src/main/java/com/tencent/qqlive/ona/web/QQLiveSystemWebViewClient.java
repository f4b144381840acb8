/*
 * Turns WebView page events into numbered Handler messages for the owner to act on: start and
 * finish send 2 and 1 with the url in obj, and an error sends 3 with the code in arg1. Every
 * navigation is intercepted and sent as 12 or 4 for http urls, chosen by useNativeBrowser, or as
 * 10 for any other url. While injectEmbed is on, each finished page gets a script tag appended
 * before message 1 is sent.
 */
package com.tencent.qqlive.ona.web;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;

public class QQLiveSystemWebViewClient extends WebViewClient {
	/**
	 * Must not be null, since every callback calls obtainMessage on it.
	 */
	private Handler handler = null;
	private boolean useNativeBrowser = true;
	private boolean injectEmbed = false;

	public QQLiveSystemWebViewClient(Handler mhander, boolean injectEmbed, boolean useNativeBrowser) {
		super();
		this.injectEmbed = injectEmbed;
		handler = mhander;
		this.useNativeBrowser = useNativeBrowser;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (injectEmbed) {
			view.loadUrl("javascript:"
			    + "var newscript = document.createElement(\"script\"); " + "newscript.src = \"https://qzs.qq.com/tencentwap/js/QQVideo/Embed.js\"; " + "document.body.appendChild(newscript);");
			AppLog.info("QQliveWebViewClient", "This is out web, injected javascript file Embed.js");
		}

		// 1: 页面加载完成
		Message msg = handler.obtainMessage(1);
		msg.obj = url;
		msg.sendToTarget();
		AppLog.info("QQliveWebViewClient", "onPageFinished:" + url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// 2: 页面开始加载
		Message msg = handler.obtainMessage(2);
		msg.obj = url;
		msg.sendToTarget();
		AppLog.info("QQliveWebViewClient", "onPageStarted:" + url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		// 3: 加载出错
		Message msg = handler.obtainMessage(3);
		msg.arg1 = errorCode;
		msg.sendToTarget();
		AppLog.info("QQliveWebViewClient", "onReceivedError-errCode:" + errorCode + "  description:" + description + "  failingUrl:" + failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AppLog.info("QQliveWebViewClient", "shouldOverrideUrlLoading:" + url);
		// The message starts with no what; the branches below set it.
		Message msg = handler.obtainMessage();
		msg.obj = url;
		// 12/4: http地址, 10: 其它scheme
		if (AppUtils.isHttpUrl(url)) {
			if (useNativeBrowser) {
				msg.what = 12;
			} else {
				msg.what = 4;
			}
		} else {
			msg.what = 10;
		}
		msg.sendToTarget();
		return true;
	}

	/**
	 * Applies from the next onPageFinished onward.
	 */
	public void setInjectEmbed(boolean injectEmbed) {
		this.injectEmbed = injectEmbed;
	}
}
