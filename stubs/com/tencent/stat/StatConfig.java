// Stands in for the MTA statistics SDK's settings (com.tencent.stat), an outside reporting
// service: it keeps what the app sets and reads the app key from the manifest.
package com.tencent.stat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class StatConfig {
	private static String appVersion;
	private static String reportUrl;
	private static String customUserId;
	private static boolean debugEnable;
	private static boolean autoExceptionCaught = true;
	private static boolean enableConcurrentProcess;
	private static int maxStoreEventCount = 1024;
	private static int maxSendRetryCount = 3;
	private static StatReportStrategy sendStrategy = StatReportStrategy.APP_LAUNCH;

	/** The "TA_APPKEY" meta-data of the application, null when there is none. */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("TA_APPKEY");
		} catch (Exception e) {
			return null;
		}
	}

	/** The device's id for statistics: the Android id. */
	public static String getMid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void setAppVersion(String version) {
		appVersion = version;
	}

	public static void setStatReportUrl(String url) {
		reportUrl = url;
	}

	public static void setDebugEnable(boolean enable) {
		debugEnable = enable;
	}

	public static void setStatSendStrategy(StatReportStrategy strategy) {
		sendStrategy = strategy;
	}

	public static void setMaxStoreEventCount(int count) {
		maxStoreEventCount = count;
	}

	public static void setAutoExceptionCaught(boolean enable) {
		autoExceptionCaught = enable;
	}

	public static void setMaxSendRetryCount(int count) {
		maxSendRetryCount = count;
	}

	public static void setEnableConcurrentProcess(boolean enable) {
		enableConcurrentProcess = enable;
	}

	public static void setCustomUserId(Context context, String userId) {
		customUserId = userId;
	}
}
