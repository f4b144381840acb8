package com.tencent.qqlive.jsapi.api;

/**
 * 注入到H5中的JS API对象：其带JsApiMethod等标记的公开方法由JsCallJava按名调用
 */
public interface JsApiInterface {
	/**
	 * @param state 1: activity stopped, 2: activity resumed
	 */
	void notifyActivityState(int state);

	void onDestroy();
}
