package com.oppo.statistics;

import android.content.Context;

/**
 * 页面统计入口：页面的resume与pause
 */
public final class PageStatistics {
    private static final ActivityStatistics activityStatistics = new ActivityStatistics();

    public static void onResume(Context context) {
        activityStatistics.onResume(context);
    }

    public static void onPause(Context context) {
        activityStatistics.onPause(context);
    }
}
