package com.tencent.beacon.scheduler.common;

import android.content.Context;
import android.provider.Settings;

/**
 * the app's identity given to the scheduler
 */
public final class SdkInfo {
	private static Context context;
	private static String appKey;
	private static String logAppId;
	private static String logAppKey;

	public static void set(Context c, String key, String logId, String logKey) {
		context = c;
		appKey = key;
		logAppId = logId;
		logAppKey = logKey;
	}

	public static Context getContext() {
		return context;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static String getLogAppId() {
		return logAppId;
	}

	public static String getLogAppKey() {
		return logAppKey;
	}

	public static String getSdkVersion() {
		return "1.0";
	}

	public static String getDeviceId() {
		return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
