/*
 * Holds process-wide client identity and device values in static fields and turns them into URL
 * query fragments for requests. The getters return the stored values as they are, except that the
 * self GUID becomes an empty string when unset. getPlatformParams builds the system-version,
 * device-model and language part once into a shared cache and reuses it on later calls, adding
 * only the platform number each time.
 */
package com.tencent.qqlive.fancircle.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.UriCodec;

import java.util.Locale;

public class FanCircleAppInfo {

    private static String qq = "";
    private static String selfGuid = "";
    private static Context appContext = null;
    private static Context cachedContext = null;
    private static String guid = "";
    private static String appVersion = "";
    private static String extraInfo = "";
    private static short appIdCode = 1863;
    private static int defaultTimeout = 3000;
    private static int retryCount = 0;
    private static int errorCount = 0;
    private static String extraParams = "";
    private static int networkType = -1;
    private static String userAgent = "";
    private static String channelId = "";
    private static String deviceId = "";
    private static int launchCount = 0;
    private static int sessionCount = 0;
    private static int pageCount = 0;
    private static int loginCount = 0;
    private static int shareCount = 0;
    private static int marketId = 0;
    private static int versionCode = 1;
    private static int flags = 0;
    private static long installTime = 0L;
    private static int connectTimeoutMillis = 30000;
    /**
     * Null until the first getPlatformParams call; afterwards holds the encoded
     * "&sysver=…&device=…&lang=…" fragment shared by every later call.
     */
    private static String paramsCache = null;
    private static int pageSize = 1;

    public static String getQq() {
        return qq;
    }

    /**
     * Turns both null and empty into "", so callers appending it to a query string never get the
     * text "null".
     */
    public static String getSelfGuid() {
        return !TextUtils.isEmpty(selfGuid) ? selfGuid : "";
    }

    public static long getInstallTime() {
        return installTime;
    }

    public static int getMarketId() {
        return marketId;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getGuid() {
        return guid;
    }

    /**
     * Each value is URL-encoded through encodeNullSafe before it is appended, so spaces or symbols
     * in the model name cannot break the query string. The cache is reset to "" first so the
     * fragments build on a clean string.
     */
    private static void initSystemParams() {
        paramsCache = "";
        String sys = UriCodec.encodeNullSafe(Build.VERSION.RELEASE);
        paramsCache += "&sysver=" + sys;
        String device = UriCodec.encodeNullSafe(Build.MODEL);
        paramsCache += "&device=" + device;
        String lang = UriCodec.encodeNullSafe(Locale.getDefault().getLanguage());
        paramsCache += "&lang=" + lang;

    }

    /**
     * The cache is filled only while it is null or empty, so the OS, model and locale are read
     * once per process. For example, platform 3 yields the cached fragment followed by
     * "&platform=3".
     */
    public static String getPlatformParams(int platform) {
        if (TextUtils.isEmpty(paramsCache)) {
            initSystemParams();
        }
        return paramsCache + "&platform=" + platform;
    }

}
