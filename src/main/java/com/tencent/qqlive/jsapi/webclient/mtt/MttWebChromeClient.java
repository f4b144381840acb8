/*
 * Chrome client for the smtt WebView. On top of the injection and upload behaviour it inherits, it
 * sends page progress and titles to a UI handler as messages 5 and 11. It also supplies an empty
 * full-size view as the video loading placeholder. Its own activity and uploadHandler fields hide
 * the superclass fields of the same names but are set to the same values. The handler given at
 * construction receives every progress and title change.
 */
package com.tencent.qqlive.jsapi.webclient.mtt;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqlive.jsapi.acitvity.FileChooserHelper;
import com.tencent.qqlive.jsapi.api.JsApiInterface;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public class MttWebChromeClient extends MttFileUploadInjectedChromeClient {

	private Activity activity;
	private Handler handler;
	protected FileChooserHelper uploadHandler;
	
	public MttWebChromeClient(Activity activity, String jsApiRootName, JsApiInterface jsApiInterface, Handler uiHandler,FileChooserHelper uploadHandler) {
		super(activity, jsApiRootName, jsApiInterface, uploadHandler);
		this.handler = uiHandler;
		this.activity = activity;
		this.uploadHandler = uploadHandler;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		super.onJsAlert(view, url, message, result);
		// Returning false after the superclass call leaves the alert to the WebView's default
		// handling.
		return false;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The superclass runs first, so the bridge script is injected before the progress message
		// is posted; arg1 carries the 0 to 100 value.
		super.onProgressChanged(view, newProgress);
		// 5: 设置进度
		Message msg = handler.obtainMessage(5);
		msg.arg1 = newProgress;
		msg.sendToTarget();
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// 11: 设置标题
		Message msg = handler.obtainMessage(11);
		// The title is passed as obj and posted to the handler's thread, not handled here.
		msg.obj = title;
		msg.sendToTarget();
	}

	@Override
	public View getVideoLoadingProgressView() {
		// An empty FrameLayout that fills its parent, so nothing visible is drawn while video
		// loads.
		FrameLayout loadingView = new FrameLayout(activity);
		loadingView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return loadingView;
	}
	
}
