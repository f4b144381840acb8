package com.oppo.statistics.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oppo.stats.DeviceInfo;

/**
 * 配置请求所需的设备id与appKey（manifest的meta-data AppKey）
 */
public final class AppInfo {

    public static String getDeviceId(Context context) {
        return DeviceInfo.getImei(context);
    }

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object v = ai.metaData == null ? null : ai.metaData.get("AppKey");
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
