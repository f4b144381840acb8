/*
 * Reads upload and session settings from shared preferences and turns a JSON upload strategy into
 * lists of record types. getUploadStrategy parses the stored strategy, falling back to a built-in
 * default when the key is missing or the text does not parse. getTimelyTypes and getGapTypes walk
 * types 1 up to the highest type the strategy names and pick those marked 0 or 1; isUploadTimely
 * checks one type against the first list. The session timeout is cached in a static field after
 * the first nonzero read, so later preference changes are not seen by this process.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oppo.config.StatisticsPrefs;
import com.oppo.stats.AppInfo2;
import com.oppo.stats.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadConfig
{
    /**
     * Zero means not yet read; once a nonzero value is set it is returned for the life of the
     * process.
     */
    private static int sessionTimeoutCache = 0;

    public static int getUploadPeriod(Context context)
    {
        SharedPreferences prefs = StatisticsPrefs.getStrategyPreferences(context);
        int period = 0;
        if (prefs != null)
            period = prefs.getInt("data.upload.period", 5);
        return period;
    }

    public static boolean isUploadTimely(Context context, int type)
    {
        boolean timely = true;
        List timelyTypes = getTimelyTypes(context);
        // An empty list, as when no type is marked 0, means no type uploads at once.
        if ((timelyTypes == null) || (timelyTypes.isEmpty()))
            timely = false;
        else
            timely = timelyTypes.contains(Integer.valueOf(type));
        return timely;
    }

    // The strategy maps each type to 0 (upload at once) or 1 (upload on the period); key "-1" holds the highest type.
    public static List getTimelyTypes(Context context) {

        List list = new ArrayList();
        JSONObject MD = getUploadStrategy(context);
        // 8 is the fallback highest type when key -1 is missing or not an int.
        int MDTag = 8;
        if(MD != null) {
            try {
                MDTag = MD.getInt(String.valueOf(-1));
            } catch (JSONException e1) {
                Logger.error("NearMeStatistics", e1);
            }
            // A key missing inside 1..MDTag is logged and skipped, not fatal. With the default
            // strategy this yields [1, 7]; type 6 maps to 2 and lands in neither list.
            for(int i = 1; i <= MDTag; i++) {
                try {
                    if(MD.getInt(String.valueOf(i)) == 0)
                        list.add(i);
                } catch (JSONException e) {
                    Logger.error("NearMeStatistics", e);
                }
            }
            return list;
        }
        else {
            return list;
        }
    }

    public static List getGapTypes(Context context) {
        int MDTag = 8;
        List list = new ArrayList();
        JSONObject MD = getUploadStrategy(context);
        if(MD != null) {
            try {
                MDTag = MD.getInt(String.valueOf(-1));
            } catch (JSONException e1) {
                Logger.error("NearMeStatistics", e1);
            }
            for(int i = 1; i <= MDTag; i++) {
                try {
                    // With the default strategy this yields [2, 3, 4, 5, 8].
                    if(1 == MD.getInt(String.valueOf(i)))
                        list.add(i);
                } catch (JSONException e) {
                    Logger.error("NearMeStatistics", e);
                }
            }

            return list;
        }
        return list;
    }

    public static boolean isNeedlessApp(Context context) {
        int appId = AppInfo2.getAppId(context);
        SharedPreferences prefs = StatisticsPrefs.getStrategyPreferences(context);
        String needlessApps = null;
        if(prefs != null)
            needlessApps = prefs.getString("needless.app", "xx");
        boolean result;
        if(TextUtils.isEmpty(needlessApps)) {
            result = false;
        } else {
            result = false;
            String[] appInfo = needlessApps.split("#");
            int length = appInfo.length;
            for(int i = 0; i < length; i++) {
                if(appInfo[i].equals(String.valueOf(appId)))
                    result = true;
            }
        }
        return result;
    }

    public static int getSessionTimeout(Context context) {
        int timeout = 30;
        // Only the first call reads preferences; a stored 0 is never cached, so it is reread on
        // each call.
        if(sessionTimeoutCache != 0) {
            return sessionTimeoutCache;
        } else {
            SharedPreferences preferences = StatisticsPrefs.getSettingsPreferences(context);
            if(preferences != null)
                timeout = preferences.getInt("session.timeout.seconds", 30);
            sessionTimeoutCache = timeout;
            return timeout;
        }
    }

    private static JSONObject getUploadStrategy(Context context) {
        SharedPreferences sharedPreferences = StatisticsPrefs.getStrategyPreferences(context);
        String cfg = null;
        if(sharedPreferences != null)
            cfg = sharedPreferences.getString("data.upload.strategy.v305", "{\"8\":1,\"7\":0,\"6\":2,\"5\":1,\"4\":1,\"3\":1,\"2\":1,\"1\":0,\"-1\":8}");

        JSONObject json = null;

        try {
            // Any exception, not only JSONException, takes the fallback path; json stays null only
            // if the default itself fails to parse.
            json = new JSONObject(cfg);
        } catch (Exception e) {
            Logger.error("NearMeStatistics", e);
            try {
                json = new JSONObject("{\"8\":1,\"7\":0,\"6\":2,\"5\":1,\"4\":1,\"3\":1,\"2\":1,\"1\":0,\"-1\":8}");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return json;
    }
}
