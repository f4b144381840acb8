/*
 * Reads the app id and channel from manifest meta-data and the version name from package info,
 * giving 0 or "0" when a package or key lookup fails.
 */
package com.oppo.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息：应用id与渠道来自manifest的meta-data（AppCode、channel）
 */
public final class AppInfo2 {

    /**
     * Yields null both when the lookup throws and when the manifest has no meta-data block.
     */
    private static Object metaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getAppId(Context context) {
        Object v = metaData(context, "AppCode");
        try {
            // A meta-data value such as 42 may be stored as an Integer, so it goes through
            // toString before parsing.
            return v == null ? 0 : Integer.parseInt(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    public static String getChannel(Context context) {
        Object v = metaData(context, "channel");
        return v == null ? "0" : v.toString();
    }
}
