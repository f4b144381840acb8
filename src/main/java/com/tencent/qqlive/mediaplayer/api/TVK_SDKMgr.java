package com.tencent.qqlive.mediaplayer.api;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The app's entry to the player SDK: init, settings and the factory of players and views.
 */
public class TVK_SDKMgr {

	/**
	 * Receives the SDK's log lines, one method a level.
	 */
	public interface OnLogListener {
		int v(String tag, String msg);

		int i(String tag, String msg);

		int d(String tag, String msg);

		int w(String tag, String msg);

		int e(String tag, String msg);
	}

	private static final String FACTORY_CLASS = "com.tencent.qqlive.mediaplayer.wrapper.MediaPlayerFactory";

	private static TVK_IProxyFactory mProxyFactory = null;

	/**
	 * The SDK's implementation is a module of its own, loaded by name; null when it cannot be
	 * loaded.
	 */
	public static synchronized TVK_IProxyFactory getProxyFactory() {
		if (mProxyFactory == null) {
			try {
				Method getInstance = Class.forName(FACTORY_CLASS).getMethod("getProxyFactoryInstance");
				mProxyFactory = (TVK_IProxyFactory) getInstance.invoke(null);
			} catch (Throwable e) {
				android.util.Log.e("MediaPlayerMgr", "load proxy factory failed: " + e.toString());
			}
		}
		return mProxyFactory;
	}

	private static TVK_ISDKInitBridge bridge() {
		TVK_IProxyFactory factory = getProxyFactory();
		return factory == null ? null : factory.getSdkMgrInstance();
	}

	public static void initSdk(Context context, String eid, String vinfo) {
		TVK_ISDKInitBridge bridge = bridge();
		if (bridge != null) {
			bridge.initSdk(context, eid, vinfo);
		}
	}

	public static void setOnLogListener(OnLogListener listener) {
		TVK_ISDKInitBridge bridge = bridge();
		if (bridge != null) {
			bridge.setOnLogListener(listener);
		}
	}

	public static void setGuid(String guid) {
		TVK_ISDKInitBridge bridge = bridge();
		if (bridge != null) {
			bridge.setGuid(guid);
		}
	}

	public static void setDebugEnable(boolean enable) {
		TVK_ISDKInitBridge bridge = bridge();
		if (bridge != null) {
			bridge.setDebugEnable(enable);
		}
	}

	public static String getPlatform() {
		TVK_ISDKInitBridge bridge = bridge();
		return bridge == null ? "" : bridge.getPlatform();
	}

	public static void setHostConfigBeforeInitSDK(String hostConfig) {
		TVK_ISDKInitBridge bridge = bridge();
		if (bridge != null) {
			bridge.setHostConfigBeforeInitSDK(hostConfig);
		}
	}
}
