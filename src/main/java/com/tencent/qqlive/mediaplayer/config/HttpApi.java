package com.tencent.qqlive.mediaplayer.config;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * Blocking text fetch with retries; run it off the main thread.
 */
public class HttpApi {

	/**
	 * Tries the GET up to retryCount times (at least once) and returns the first body read, or
	 * null when every try failed. requestType only tags the log.
	 */
	public static String fetchTextFromUrl(int requestType, String url, int retryCount) {
		String text = null;
		int tries = Math.max(1, retryCount);
		for (int i = 0; i < tries && text == null; i++) {
			text = MediaPlayerConfig.httpGet(url);
			if (text == null) {
				LogUtil.printTag("HttpApi.java", 0, 20, "HttpApi", "fetch " + requestType + " failed, try " + (i + 1));
			}
		}
		return text;
	}
}
