package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Records how long each CGI request took and which ones failed.
 */
public class HttpReporter {

	private static final String TAG = "HttpReporter";

	public static void reportDuration(Context context, int cgiId, String url, int connectTime, int readTime,
			int retryCount, int statusCode) {
		LogUtil.printTag("HttpReporter.java", 0, 40, TAG, "cgi " + cgiId + ", status " + statusCode + ", connect "
				+ connectTime + "ms, read " + readTime + "ms, retry " + retryCount + ", url " + url);
	}

	public static void reportException(int cgiId, String url, Throwable throwable, boolean isFinal) {
		LogUtil.printTag("HttpReporter.java", 0, 20, TAG, "cgi " + cgiId + " failed" + (isFinal ? "" : " (retry)")
				+ ", url " + url + ", " + (throwable == null ? "" : throwable.toString()));
	}

	public static void reportException(Context context, int cgiId, int errorCode, String url, String message,
			Throwable throwable, boolean isFinal) {
		LogUtil.printTag("HttpReporter.java", 0, 20, TAG, "cgi " + cgiId + " error " + errorCode
				+ (isFinal ? "" : " (retry)") + ", url " + url + ", " + message);
	}
}
