// Stands in for the crash report SDK (com.tencent.feedback), an outside reporting service: it
// keeps the listener, settings and user id, and uploads nothing.
package com.tencent.feedback.eup;

import android.content.Context;

public class CrashReport {
	private static CrashHandleListener listener;
	private static CrashStrategyBean strategy;
	private static String userId;
	private static String nativeTombDir;

	public static void initCrashReport(Context context, CrashHandleListener crashListener, Object uploadListener,
			boolean enable, CrashStrategyBean strategyBean) {
		listener = crashListener;
		strategy = strategyBean;
	}

	public static void initNativeCrashReport(Context context, String tombDir, boolean enable) {
		nativeTombDir = tombDir;
	}

	public static void setUserId(Context context, String id) {
		userId = id;
	}
}
