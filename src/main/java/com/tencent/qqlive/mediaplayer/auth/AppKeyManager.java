package com.tencent.qqlive.mediaplayer.auth;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the app key the app passes to the SDK. The key is sealed; it is not opened here, so the
 * key is never reported valid.
 */
public class AppKeyManager {

	private static String mAppKey = "";
	private static Context mContext = null;

	public static void init(Context context, String appKey) {
		mContext = context;
		mAppKey = TextUtils.isEmpty(appKey) ? "" : appKey;
	}

	public static String getAppKey() {
		return mAppKey;
	}

	public static String getChannelId() {
		return "";
	}

	public static boolean isValid() {
		return false;
	}
}
