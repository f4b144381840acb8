package com.tencent.qqlive.ona.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.tencent.qqlive.ona.base.QQLiveApplication;

/**
 * Log entry for modules that run beside the app (projection, camera); it writes to AppLog.
 */
public class QQLiveLog {

	public static void logInfo(String tag, String msg) {
		AppLog.info(tag, msg);
	}

	public static void logError(String tag, Throwable tr) {
		AppLog.logException(tag, tr);
	}

	/**
	 * A debuggable build is the test environment, where the server switch may point elsewhere.
	 */
	public static boolean isServerEnvironment() {
		Context context = QQLiveApplication.getAppContext();
		return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
