package com.tencent.qqlive.mediaplayer.utils;

import android.util.Log;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;

/**
 * Player SDK log. Level 10 is error, 20 warn, 30 info, 40 debug and 50 verbose. Lines go to the
 * listener the app set through TVK_SDKMgr.setOnLogListener, or to android.util.Log without one.
 */
public class LogUtil {

	private static TVK_SDKMgr.OnLogListener mOnLogListener = null;

	public static void setOnLogLisener(TVK_SDKMgr.OnLogListener listener) {
		mOnLogListener = listener;
	}

	public static void printTag(String fileName, int line, int level, String tag, String msg, Object... args) {
		if (args != null && args.length > 0 && msg != null) {
			try {
				msg = String.format(msg, args);
			} catch (Exception e) {
				// the text is logged as it is
			}
		}
		String text = (fileName == null || fileName.length() == 0) ? String.valueOf(msg) : "[" + fileName + ":" + line + "] " + msg;
		TVK_SDKMgr.OnLogListener listener = mOnLogListener;
		if (listener != null) {
			if (level <= 10) {
				listener.e(tag, text);
			} else if (level <= 20) {
				listener.w(tag, text);
			} else if (level <= 30) {
				listener.i(tag, text);
			} else if (level <= 40) {
				listener.d(tag, text);
			} else {
				listener.v(tag, text);
			}
			return;
		}
		if (level <= 10) {
			Log.e(tag, text);
		} else if (level <= 20) {
			Log.w(tag, text);
		} else if (level <= 30) {
			Log.i(tag, text);
		} else if (level <= 40) {
			Log.d(tag, text);
		} else {
			Log.v(tag, text);
		}
	}

	public static void e(String tag, Throwable tr) {
		printTag("", 0, 10, tag == null ? "MediaPlayerMgr" : tag, tr == null ? "" : Log.getStackTraceString(tr));
	}
}
