package com.oppo.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计SDK的SharedPreferences
 */
public final class StatisticsPrefs {

    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences("nearme_statistics", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSettingsPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences("nearme_statistics_settings", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getStrategyPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences("nearme_statistics_strategy", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getUploadStatePreferences(Context context) {
        return context == null ? null : context.getSharedPreferences("nearme_statistics_upload_state", Context.MODE_PRIVATE);
    }

    /** the activities visited since the last page visit record */
    public static String getPageActivities(Context context) {
        return getPreferences(context).getString("page.activities", "");
    }

    public static void setPageActivities(Context context, String activities) {
        getPreferences(context).edit().putString("page.activities", activities).commit();
    }

    /** the seconds spent in them */
    public static int getPageDuration(Context context) {
        return getPreferences(context).getInt("page.duration", 0);
    }

    public static void setPageDuration(Context context, int seconds) {
        getPreferences(context).edit().putInt("page.duration", seconds).commit();
    }
}
