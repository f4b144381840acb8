package com.oppo.stats;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * 网络状态
 */
public final class NetworkUtil {

    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * @return "WIFI", the upper-case APN of a mobile network (e.g. "CMWAP"), or "UNKNOWN"
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null)
            return "UNKNOWN";
        if (info.getType() == ConnectivityManager.TYPE_WIFI)
            return "WIFI";
        String apn = info.getExtraInfo();
        return apn == null ? "UNKNOWN" : apn.toUpperCase(Locale.US);
    }

    /**
     * @return the access type sent in the record heads: "WIFI", "MOBILE" or "UNKNOWN"
     */
    public static String getAccessType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null)
            return "UNKNOWN";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
