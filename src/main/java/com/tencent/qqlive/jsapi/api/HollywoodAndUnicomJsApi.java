package com.tencent.qqlive.jsapi.api;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

import com.tencent.qqlive.ona.unicom.UnicomBridge;
import com.tencent.qqlive.webapp.hollywood.HollywoodInteractJSApi;

/**
 * 好莱坞页面的JS API，另带联通免流的接口：registerUnicomInterface之后，页面经UnicomJsApiMethod
 * 标记的方法调用UnicomBridge
 */
public class HollywoodAndUnicomJsApi extends HollywoodInteractJSApi {
	private UnicomBridge unicomBridge;

	public HollywoodAndUnicomJsApi(Activity activity, Handler handler, WebView webView, String packageId, int payType) {
		super(activity, handler, webView, packageId, payType);
	}

	public void registerUnicomInterface(UnicomBridge bridge) {
		this.unicomBridge = bridge;
	}

	@UnicomJsApiMethod
	public String buildUserInfo() throws Exception {
		return unicomBridge.buildUserInfo();
	}

	@UnicomJsApiMethod
	public String buildCookie() throws Exception {
		return unicomBridge.buildCookie();
	}

	@UnicomJsApiMethod
	public String buildNetworkInfo() throws Exception {
		return unicomBridge.buildNetworkInfo();
	}

	@UnicomJsApiMethod
	public String refreshState() throws Exception {
		return unicomBridge.refreshState();
	}

	@UnicomJsApiMethod
	public String saveUnicomFlag(String json) throws Exception {
		return unicomBridge.saveUnicomFlag(json);
	}

	@UnicomJsApiMethod
	public String saveUserMob(String json) throws Exception {
		return unicomBridge.saveUserMob(json);
	}

	@UnicomJsApiMethod
	public String saveSubscriptionStatus(String json) throws Exception {
		return unicomBridge.saveSubscriptionStatus(json);
	}

	@UnicomJsApiMethod
	public String processSubscriptionResult(String param) throws Exception {
		return unicomBridge.processSubscriptionResult(param);
	}

	@UnicomJsApiMethod
	public String processCancelSubscriptionResult(String param) throws Exception {
		return unicomBridge.processCancelSubscriptionResult(param);
	}

	@UnicomJsApiMethod
	public String processUserMobResult(String param) throws Exception {
		return unicomBridge.processUserMobResult(param);
	}

	@UnicomJsApiMethod
	public String generateMd5(String param) throws Exception {
		return unicomBridge.generateMd5(param);
	}

	@UnicomJsApiMethod
	public String generateBase64(String param) throws Exception {
		return unicomBridge.generateBase64(param);
	}

	@UnicomJsApiMethod
	public String getRemoteUserMob(String param) throws Exception {
		return unicomBridge.getRemoteUserMob(param);
	}

	@UnicomJsApiMethod
	public String getRemoteUserMobWithCallback(String param, String callback) throws Exception {
		return unicomBridge.getRemoteUserMobWithCallback(param, callback);
	}

	@UnicomJsApiMethod
	public String clearSubscription() throws Exception {
		return unicomBridge.clearSubscription();
	}

	@UnicomJsApiMethod
	public String registerNetworkListener(String param) throws Exception {
		return unicomBridge.registerNetworkListener(param);
	}
}
