package com.tencent.qqlive.jsapi.api;

import android.webkit.WebView;

import com.tencent.qqlive.ona.web.QQLiveWebViewManager;

import java.util.HashSet;

import org.json.JSONObject;

/**
 * JS API的基类：持有页面所在的WebView（系统或QQLiveWebViewManager之一），
 * 负责把回调结果和消息交回页面，并记录页面监听了哪些事件。
 */
public class BaseJsApi implements JsApiInterface {
	protected WebView webView;
	protected QQLiveWebViewManager mWebViewManager;
	private final HashSet<String> listeners = new HashSet<String>();

	public BaseJsApi(WebView webView) {
		this.webView = webView;
	}

	public BaseJsApi(QQLiveWebViewManager webViewManager) {
		this.mWebViewManager = webViewManager;
	}

	/**
	 * 页面通过 TenvideoJSBridge.on(name, fn) 登记要接收的事件
	 */
	@JsApiMethod
	public void addEventListener(JSONObject params, JsCallback callback) {
		if (params == null || params.optString("name").length() == 0) {
			callbackParamError(callback);
			return;
		}
		listeners.add(params.optString("name"));
		callbackSuccessToH5(callback);
	}

	public boolean isExistListener(String name) {
		return listeners.contains(name);
	}

	public void publishMessageToH5(H5Message message) {
		if (webView != null) {
			WebUtils.publishEventToH5(webView, message.toString());
		} else {
			WebUtils.publishEventToH5(mWebViewManager, message.toString());
		}
	}

	public void callJSFunction(String functionName) {
		if (webView != null) {
			WebUtils.callJSFunction(webView, functionName);
		} else if (mWebViewManager != null) {
			WebUtils.callJSFunction(mWebViewManager, functionName);
		}
	}

	public void reload() {
		if (webView != null) {
			webView.reload();
		} else if (mWebViewManager != null) {
			mWebViewManager.reload();
		}
	}

	public void callbackToH5(JsCallback callback, String result) {
		if (callback == null) {
			return;
		}
		try {
			callback.apply(result);
		} catch (JsCallback.JsCallbackException e) {
			e.printStackTrace();
		}
	}

	public void callbackToH5(JsCallback callback, int errCode, String errMsg, String result) {
		callbackToH5(callback, String.format("{\"errCode\":%d, \"errMsg\":%s, \"result\":%s}", errCode,
				JSONObject.quote(errMsg == null ? "" : errMsg), result == null || result.length() == 0 ? "{}" : result));
	}

	public void callbackSuccessToH5(JsCallback callback) {
		callbackToH5(callback, 0, "", "{}");
	}

	public void callbackParamError(JsCallback callback) {
		callbackToH5(callback, 1, "param error", "{}");
	}

	public void callbackAppErro(JsCallback callback) {
		callbackToH5(callback, 1, "app error", "{}");
	}

	/**
	 * @param state 1: activity stopped, 2: activity resumed；页面登记了onActivityStateChanged时发给它
	 */
	@Override
	public void notifyActivityState(int state) {
		if (isExistListener("onActivityStateChanged")) {
			publishMessageToH5(new H5Message("event", "onActivityStateChanged", "{\"state\":" + state + "}"));
		}
	}

	@Override
	public void onDestroy() {
		listeners.clear();
	}
}
