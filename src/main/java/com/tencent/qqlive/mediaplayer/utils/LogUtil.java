package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

/**
 * The player's log. Levels: 10 error, 20 warning, 30 info, 40 debug, 50 verbose. The message is
 * a format when arguments follow it.
 */
public class LogUtil {

	public static void printTag(String fileName, int line, int level, String tag, String msg, Object... args) {
		String text = msg;
		if (msg != null && args != null && args.length > 0) {
			try {
				text = String.format(msg, args);
			} catch (Exception e) {
				text = msg;
			}
		}
		if (text == null) {
			text = "";
		}
		if (fileName != null && fileName.length() > 0) {
			text = "[" + fileName + ":" + line + "] " + text;
		}
		String logTag = tag == null || tag.length() == 0 ? "MediaPlayerMgr" : tag;
		switch (level) {
			case 10:
				Log.e(logTag, text);
				break;
			case 20:
				Log.w(logTag, text);
				break;
			case 30:
				Log.i(logTag, text);
				break;
			case 40:
				Log.d(logTag, text);
				break;
			default:
				Log.v(logTag, text);
				break;
		}
	}

	public static void e(String tag, Throwable throwable) {
		Log.e(tag == null ? "MediaPlayerMgr" : tag, throwable == null ? "" : throwable.toString(), throwable);
	}
}
