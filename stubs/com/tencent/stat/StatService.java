// Stand-in for the statistics SDK's StatService (outside code, not served by any registry): each
// event (custom, session, page resume and pause) is posted as one JSON object to the report url
// that the app set through StatConfig, on one background thread; with no url nothing is sent.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StatService {
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        send(context, "event", event, properties, null);
    }

    /** an event reported for another app key (a module of the app) */
    public static void trackCustomKVEvent(Context context, String event, Properties properties, StatSpecifyReportedInfo info) {
        send(context, "event", event, properties, info);
    }

    public static void startNewSession(Context context) {
        send(context, "session", null, null, null);
    }

    public static void onResume(Context context) {
        send(context, "resume", context.getClass().getName(), null, null);
    }

    public static void onPause(Context context) {
        send(context, "pause", context.getClass().getName(), null, null);
    }

    private static void send(Context context, String type, String name, Properties properties, StatSpecifyReportedInfo info) {
        final String url = StatConfig.reportUrl;
        if (url == null)
            return;
        final JSONObject jo = new JSONObject();
        try {
            jo.put("type", type);
            jo.put("name", name);
            jo.put("mid", StatConfig.getMid(context));
            jo.put("appver", StatConfig.appVersion);
            jo.put("uid", StatConfig.customUserId);
            jo.put("ts", System.currentTimeMillis());
            if (info != null) {
                jo.put("appkey", info.getAppKey());
                jo.put("ver", info.getVersion());
            }
            JSONObject kv = new JSONObject();
            if (properties != null) {
                for (Map.Entry<Object, Object> e : properties.entrySet())
                    kv.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
            jo.put("kv", kv);
        } catch (Exception e) {
            return;
        }
        sender.execute(new Runnable() {
            public void run() {
                for (int i = 0; i <= StatConfig.maxSendRetryCount; i++) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = conn.getOutputStream();
                        out.write(jo.toString().getBytes("utf-8"));
                        out.close();
                        int code = conn.getResponseCode();
                        conn.disconnect();
                        if (code == HttpURLConnection.HTTP_OK)
                            return;
                    } catch (Exception e) {
                        if (StatConfig.debugEnable)
                            Log.w("StatService", "send failed", e);
                    }
                }
            }
        });
    }
}
