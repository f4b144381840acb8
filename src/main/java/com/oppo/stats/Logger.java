package com.oppo.stats;

import android.util.Log;

/**
 * 统计SDK日志
 */
public final class Logger {

    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void log(String tag, Throwable e) {
        Log.v(tag, "", e);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, Throwable e) {
        Log.e(tag, "", e);
    }

    public static void error(Throwable e) {
        Log.e("NearMeStatistics", "", e);
    }

    public static void logException(String tag, Throwable e) {
        Log.e(tag, "exception", e);
    }
}
