/*
 * Static helpers for the player: lenient number parsing that falls back to a caller default,
 * version splitting cached in static fields, cookie lookup, percentage sampling, definition-name
 * cleanup, a timestamp and a loopback-URL test. getAppVersion and getBuildNumber keep their first
 * answer, so the argument passed on the first call decides every later result.
 */
package com.tencent.qqlive.mediaplayer.utils;

import android.text.TextUtils;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    private static final String FILE_NAME = "Utils.java";
    private static final String TAG = "Utils";
    /**
     * Escaped because String.split takes a regular expression; a bare "." would match every
     * character and leave no parts.
     */
    private static String DOT = "\\.";

    private static String appVersion = "";
    private static int buildNum = -1;

    /**
     * Null, empty or unparsable text such as "1.5" or "abc" gives defaultValue; only parse
     * failures are logged.
     */
    public static int optInt(String str, int defaultValue) {
        try {
            if (!TextUtils.isEmpty(str))
                return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e);
        }
        return defaultValue;
    }

    public static long optLong(String str, long defaultValue) {
        try {
            if (!TextUtils.isEmpty(str))
                return Long.parseLong(str);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e);
        }
        return defaultValue;
    }

    public static double optDouble(String str, double defaultValue) {
        try {
            if (!TextUtils.isEmpty(str))
                return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, e);
        }
        return defaultValue;
    }

    public static String getAppVersion(String strVersion) {
        if (!TextUtils.isEmpty(appVersion)) {
            strVersion = appVersion;
        } else {
            if (!TextUtils.isEmpty(strVersion)) {
                String[] versionElements = strVersion.split(DOT);
                if (null != versionElements && versionElements.length == 4) {
                    strVersion = strVersion.substring(0, strVersion.lastIndexOf("."));
                }
            } else {
                strVersion = "0.0.0";
            }

            appVersion = strVersion;
        }
        return strVersion;
    }

    public static int getBuildNumber(String strVersion) {
        if (-1 != buildNum) {
            return buildNum;
        }
        int buildNum = 0;
        if (!TextUtils.isEmpty(strVersion)) {
            String[] versionElements = strVersion.split(DOT);
            if (null != versionElements && versionElements.length == 4) {
                try {
                    buildNum = Integer.parseInt(versionElements[3]);
                } catch (NumberFormatException e) {
                } catch (Exception e) {
                }
            }
        }
        Utils.buildNum = buildNum;
        return buildNum;
    }

    /**
     * Removes spaces everywhere, splits entries on ';', then splits each entry on '='. Only
     * entries that split into exactly two parts count, so "a=b=c" and "k=" are skipped. Keys match
     * case-insensitively and the first match wins: "uin = 123; skey=abc" with key "UIN" gives
     * "123".
     */
    public static String getValFromCookie(String strCookie, String strKey) {
        String strTmp = null;

        if (TextUtils.isEmpty(strCookie)) {
            return strTmp;
        }

        strTmp = strCookie.replace(" ", "");
        if (TextUtils.isEmpty(strTmp)) {
            return null;
        }
        String[] strValues = strTmp.split(";");
        for (int i = 0; i < strValues.length; i++) {
            String[] keyAndValue = strValues[i].split("=");
            if (2 == keyAndValue.length && keyAndValue[0].equalsIgnoreCase(strKey)) {
                return keyAndValue[1];
            }
        }
        return null;
    }

    /**
     * 获取格式化的当前日期和时间，包含毫秒级别的时间戳
     *
     * @return 日期Date的字符串格式 yyyy-MM-dd HH:mm:ss SSS
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS").format(new Date());
    }

    public static boolean isAllowBySample(int sample) {
        if (sample < 0 || sample > 100) {
            LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[isAllowBySample] the sample is illegal, +sample = " + sample);
            return false;
        }
        if (sample == 0) {
            return false;
        } else if (sample == 100) {
            return true;
        }
        // Uniform over 0..99, so a sample of 30 passes for the 30 values 0..29.
        int randomNum = (int) (Math.random() * 100);
        LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[isAllowBySample] randomNum = " + randomNum);
        if (randomNum < sample) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns "HD;(720P)" into "HD  720P": ";(" becomes two spaces and every ')' is dropped.
     */
    public static String convertDefnName(String orignName) {
        if (TextUtils.isEmpty(orignName))
            return "";

        return orignName.replace(";(", "  ").replace(")", "");
    }

    public static boolean isLocalHost(String urlStr) {
        boolean isLocalhost = false;
        try {
            if (!TextUtils.isEmpty(urlStr)) {
                URL url = new URL(urlStr);
                String host = url.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (host.contains("127.0")) {
                        isLocalhost = true;
                    }
                }
            }
        } catch (Throwable th) {
            return false;
        }

        return isLocalhost;
    }
}
