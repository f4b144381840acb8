package com.oppo.stats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式 yyyy-MM-dd HH:mm:ss
 */
public final class TimeFormatter {

    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return format(millis);
    }

    public static String getCurrentTime() {
        return format(System.currentTimeMillis());
    }
}
