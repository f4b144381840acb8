/*
 * Collects device, screen and app identity values into public static fields that other code reads
 * directly. initScreenInfo is the entry point: it derives screen sides, density and build strings
 * from the given context, then calls each lazy getter once so their caches are filled. The getters
 * do not use the passed context; they read from the context returned by
 * QQLiveApplication.getAppContext and keep a non-empty result in their field. The IMEI, IMSI and
 * MAC getters return an empty string rather than null when a system service gives nothing or
 * throws. Session tag and extra are plain static holders that start as empty strings.
 */
package com.tencent.qqlive.ona.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.io.File;
import java.util.Locale;

public class DeviceUtils {
    public static final String productId = String.valueOf(9677);
    public static String osVersion = "";
    public static String deviceInfo = "";
    public static float density;
    public static int shortSide;
    public static int longSide;
    public static String deviceModel;
    public static String androidId = "";
    public static String imei = "";
    public static String imsi = "";
    public static String macAddress = "";
    public static String language;
    private static boolean isHighDefinition = true;
    private static String sessionTag = "";
    private static String sessionExtra = "";
    // -1 means the time has not been read yet
    public static long appModifiedTime = -1;

    /**
     * Must run before shortSide, longSide, density, deviceInfo or osVersion are read, since until
     * then they hold zero or empty values. In Configuration, orientation 1 is portrait and 2 is
     * landscape. A portrait 1080x1920 screen gives shortSide 1080 and longSide 1920, and the
     * landscape branch swaps width and height so the same screen yields the same two values.
     */
    public static void initScreenInfo(Context context) {
        switch (context.getResources().getConfiguration().orientation) {
            case 1:
                shortSide = context.getResources().getDisplayMetrics().widthPixels;
                longSide = context.getResources().getDisplayMetrics().heightPixels;
                break;
            case 2:
                shortSide = context.getResources().getDisplayMetrics().heightPixels;
                longSide = context.getResources().getDisplayMetrics().widthPixels;
                break;
            // For an undefined or square orientation the sides are ordered by size instead, so a
            // 1920x1080 report still gives 1080 and 1920.
            default:
                int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
                int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
                shortSide = Math.min(widthPixels, heightPixels);
                longSide = Math.max(widthPixels, heightPixels);
                break;
        }
        density = context.getResources().getDisplayMetrics().density;
        int minSide = 0;
        if (shortSide > longSide) {
            minSide = shortSide;
        } else {
            minSide = longSide;
        }
        if (minSide < 800 || density <= 1f) {
            isHighDefinition = false;
        }
        // Build.VERSION.SDK is the API level as a string, so deviceInfo reads as model, API level
        // and release joined by commas, for example MODEL,28,9.
        deviceInfo = Build.MODEL + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE;
        osVersion = Build.VERSION.RELEASE;

        // Each getter is called here only to warm its cache; the return values are dropped because
        // the getters store into the public fields themselves.
        getAndroidId();
        getAppModifiedTime();
        getImei();
        getImsi();
        getMacAddress();
        getDeviceModel();
        getLanguage();

    }


    public static String getSessionTag() {
        return sessionTag;
    }


    public static void setSessionTag(String sessionTag) {
        DeviceUtils.sessionTag = sessionTag;
    }


    public static String getSessionExtra() {
        return sessionExtra;
    }


    public static void setSessionExtra(String sessionExtra) {
        DeviceUtils.sessionExtra = sessionExtra;
    }

    /**
     * Lazily filled from Build.MODEL; a null or empty field is refilled on the next call.
     */
    public static String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            deviceModel = Build.MODEL;
        }
        return deviceModel;
    }

    /**
     * Settings are queried only while the cached value is empty and an application context with a
     * content resolver exists. A failed lookup is printed and the old value returned, so a later
     * call tries again.
     */
    public static String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) {
            Context context = QQLiveApplication.getAppContext();
            if (context != null && context.getContentResolver() != null) {
                try {
                    androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return androidId;
    }

    /**
     * Returns the last-modified time of the installed package file in whole seconds; for example
     * 1500000000123 ms becomes 1500000000. Any failure stores 0, which differs from the -1
     * sentinel, so the lookup is not repeated after a failure.
     */
    public static long getAppModifiedTime() {
        if (DeviceUtils.appModifiedTime != -1) {
            return DeviceUtils.appModifiedTime;
        } else {
            PackageManager pm = QQLiveApplication.getAppContext().getPackageManager();
            try {
                String sourceDir = pm.getApplicationInfo(QQLiveApplication.getAppContext().getPackageName(), 0).sourceDir;
                DeviceUtils.appModifiedTime = (new File(sourceDir)).lastModified() / 1000;
            } catch (Throwable e) {
                DeviceUtils.appModifiedTime = 0;
            }
            return DeviceUtils.appModifiedTime;
        }
    }

    /**
     * An empty cached value counts as not yet read, so a device without an IMEI queries the
     * telephony service on every call. A missing permission or service error is swallowed, and ""
     * is returned without changing the field.
     */
    public static String getImei() {
        if(!TextUtils.isEmpty(imei)){
            return imei;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) QQLiveApplication
                    .getAppContext().getSystemService(
                            Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imei = telephonyManager.getDeviceId();
                if(imei == null){
                    imei = "";
                }
                return imei;
            }
        } catch (Throwable t) {

        }
        return "";
    }

    /**
     * Same caching and failure handling as getImei, applied to the subscriber id.
     */
    public static String getImsi() {
        if(!TextUtils.isEmpty(imsi)){
            return imsi;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) QQLiveApplication
                    .getAppContext().getSystemService(
                            Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                imsi = telephonyManager.getSubscriberId();
                if(imsi == null){
                    imsi = "";
                }
                return imsi;
            }
        } catch (Throwable t) {

        }
        return "";
    }

    public static String getLanguage() {
        if(!TextUtils.isEmpty(language)){
            return language;
        }

        // The default locale's language code goes through UriCodec.encodeNullSafe, and only the
        // encoded form is cached.
        language = Locale.getDefault().getLanguage();
        language = UriCodec.encodeNullSafe(language);
        return language;
    }

    /**
     * Reads the MAC from the current Wi-Fi connection info. As in getImei, an empty result is
     * queried again on later calls, and any throwable yields "".
     */
    public static String getMacAddress(){
        if(!TextUtils.isEmpty(macAddress)){
            return macAddress;
        }
        try{
            WifiManager wifiManager = (WifiManager) QQLiveApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null){
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null){
                    macAddress = wifiInfo.getMacAddress();
                    if(macAddress == null){
                        macAddress = "";
                    }
                    return macAddress;
                }
            }

        }catch (Throwable t){

        }
        return "";
    }
}
