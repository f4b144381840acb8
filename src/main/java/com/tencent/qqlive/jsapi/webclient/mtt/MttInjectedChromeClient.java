/*
 * Connects page script to Java over the smtt WebView. It loads the JsCallJava preload script into
 * each page during loading, and it answers prompt() calls by passing the message to
 * JsCallJava.call and returning that string. mIsInjectedJS and latestUrl record whether the
 * current URL has already received the script during this load.
 */
package com.tencent.qqlive.jsapi.webclient.mtt;

import android.content.Context;
import android.util.Log;

import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.qqlive.jsapi.api.JsCallJava;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 拦截js调用的ChromeClient
 *
 */
public class MttInjectedChromeClient extends  WebChromeClient {
	private final String TAG = "InjectedChromeClient";
	protected Context context;
	private JsCallJava mJsCallJava;
	private boolean mIsInjectedJS;
	private String latestUrl;
	
	/**
	 * This constructor leaves context null.
	 */
	public MttInjectedChromeClient(JsCallJava jsCallJava) {
		mJsCallJava = jsCallJava;
	}
	
	public MttInjectedChromeClient(Context context, String jsApiRootName, JsApiInterface jsApiInterface) {
		super();
		this.context = context;
		mJsCallJava = new JsCallJava(context, jsApiRootName, jsApiInterface);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// For progress 10, 30, 60, 100 on one URL, the script is loaded once at 30. The flag is
		// cleared at 100 and at any value of 25 or below, so the next load injects again. A URL
		// change above 25, such as a redirect, also triggers a fresh injection.
		if(progress <= 25) {
			mIsInjectedJS = false;
		
		} else {
			if(latestUrl == null || !latestUrl.equals(view.getUrl())) {
				mIsInjectedJS = false;
				latestUrl = view.getUrl();
			}
			if(!mIsInjectedJS) {
				view.loadUrl(mJsCallJava.getPreloadInterfaceJS());
				mIsInjectedJS = true;
				Log.d(TAG, " inject js interface completely on progress " + progress);
			}
			if(progress == 100){
				mIsInjectedJS = false;
			}
		}
		super.onProgressChanged(view, progress);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		// 此处用于js call java 通道
		String ret = mJsCallJava.call(view, message);

		// Every prompt is treated as a bridge call. Its reply is passed back as the prompt's
		// value, and returning true stops the default prompt dialog.
		result.confirm(ret);
		return true;
	}



}
