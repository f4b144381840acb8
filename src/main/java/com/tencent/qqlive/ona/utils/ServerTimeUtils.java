/*
 * Estimates server time by recording one server timestamp with the local monotonic clock reading
 * at that moment, then adding the time elapsed since. fetchServerTime answers at once when the
 * base is known; otherwise it sends a request, and its ServerTimeCallback parses the reply.
 * Throughout, 0 means not yet known.
 */
package com.tencent.qqlive.ona.utils;

import android.os.SystemClock;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.protocol.ProtocolSender;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerTimeUtils {

    /**
     * Server time in milliseconds at the instant localBaseTime was read; 0 means unknown.
     */
    static long serverBaseTime = 0;
    /**
     * elapsedRealtime at that instant, so later wall-clock changes on the device do not shift the
     * estimate.
     */
    private static long localBaseTime;

    static long notifyServerTime(ServerTimeListener callback, boolean cached) {
        long serverTime = serverBaseTime + SystemClock.elapsedRealtime() - localBaseTime;
        if (callback != null) {
            callback.onServerTimeResult(0, serverTime, cached);
        }
        return serverTime;
    }

    private static String stripJsonPrefix(String jsonp) {
        return jsonp != null ? jsonp.replaceFirst("QZOutputJson=", "") : null;
    }

    // return true on success
    static boolean parseServerTime(byte[] data) {
        // Strips the response prefix, then requires field s to equal "o" and reads t as seconds.
        // The base is written only while it is still 0, and the method also returns true when an
        // earlier reply already set it.
        boolean bSuccess = false;
        String json = null;
        try {
            json = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e1) {
            return bSuccess;
        }
        json = stripJsonPrefix(json);
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
        } catch (JSONException e1) {
            return bSuccess;
        }
        try {
            if (0 == serverBaseTime && "o".equals(jo.getString("s"))) {
                serverBaseTime = jo.getLong("t") * 1000;
                localBaseTime = SystemClock.elapsedRealtime();
            }
        } catch (JSONException e) {
        }
        if (0 != serverBaseTime) {
            bSuccess = true;
        }
        return bSuccess;
    }

    // 注意：返回0表示尚未取得服务器时间，此时结果通过回调返回。
    public synchronized static long fetchServerTime(ServerTimeListener callback) {
        long serverTime = 0;
        if (0 != serverBaseTime) {
            serverTime = notifyServerTime(callback, true);
        } else {
            // Each call made while the time is unknown sends its own request; the caller gets 0
            // now and the result later through the callback.
            ProtocolSender.getInstance().sendRequest(
                    AppConfig.getConfig("server_time_url", "http://api.example/checktime") + "?otype=json",
                    new ServerTimeCallback(callback));
        }
        return serverTime;
    }

    public synchronized static long getServerTimeMillis() {
        if (serverBaseTime != 0) {
            return serverBaseTime + SystemClock.elapsedRealtime() - localBaseTime;
        }
        return 0;
    }

    public static long getMonthEndMillis() {
        // With no listener a request is still sent when the time is unknown; the 0 returned then
        // places the calendar at the epoch in the local zone.
        long currentTime = fetchServerTime(null);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
