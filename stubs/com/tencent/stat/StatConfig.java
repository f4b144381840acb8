// Stand-in for the statistics SDK's StatConfig (outside code, not served by any registry): the
// settings the app gives the SDK. The app key is the manifest's TA_APPKEY meta-data; the mid is
// made once for the device and kept in the app's preferences.
package com.tencent.stat;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.util.UUID;

public class StatConfig {
    static volatile String reportUrl;
    static volatile String appVersion;
    static volatile String customUserId;
    static volatile boolean debugEnable;
    static volatile StatReportStrategy strategy = StatReportStrategy.APP_LAUNCH;
    static volatile int maxStoreEventCount = 1024;
    static volatile int maxSendRetryCount = 3;
    static volatile boolean autoExceptionCaught = true;
    static volatile boolean concurrentProcess;

    public static String getAppKey(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData == null ? null : ai.metaData.getString("TA_APPKEY");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** the device's mid, 40 hex characters, made on first use */
    public static synchronized String getMid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("stat_config", Context.MODE_PRIVATE);
        String mid = sp.getString("mid", null);
        if (mid == null) {
            try {
                byte[] d = MessageDigest.getInstance("SHA-1").digest(UUID.randomUUID().toString().getBytes("utf-8"));
                StringBuilder sb = new StringBuilder();
                for (byte b : d)
                    sb.append(String.format("%02x", b));
                mid = sb.toString();
            } catch (Exception e) {
                return "0";
            }
            sp.edit().putString("mid", mid).commit();
        }
        return mid;
    }

    public static void setStatReportUrl(String url) {
        reportUrl = url;
    }

    public static void setAppVersion(String version) {
        appVersion = version;
    }

    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static void setStatSendStrategy(StatReportStrategy s) {
        strategy = s;
    }

    public static void setMaxStoreEventCount(int count) {
        maxStoreEventCount = count;
    }

    public static void setAutoExceptionCaught(boolean b) {
        autoExceptionCaught = b;
    }

    public static void setMaxSendRetryCount(int count) {
        maxSendRetryCount = count;
    }

    public static void setEnableConcurrentProcess(boolean b) {
        concurrentProcess = b;
    }

    public static void setCustomUserId(Context context, String userId) {
        customUserId = userId;
    }
}
