/*
 * Stores two remote switches, whether the uninstall watch is on and the web-show flag, in the
 * watch_config preferences, each defaulting to 1 when absent. applyRemoteConfig writes both keys
 * and, if either value changed, schedules a watch check so the native process receives the new
 * settings.
 */
package com.tencent.qqlive.ona.uninstall;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qqlive.ona.utils.AppUtils;

import org.json.JSONObject;

public class WatchConfig {

    public static void applyRemoteConfig(JSONObject jsonObject) {
        int watchConfig = jsonObject.optInt("app_uninstall_watch_open", 1);
        boolean isConfigChanged = updateConfig("app_uninstall_watch_open", watchConfig);
        watchConfig = jsonObject.optInt("app_uninstall_watch_show_web", 1);
        // updateConfig is called before the || so the second key is still written when the first
        // already changed.
        isConfigChanged = updateConfig("app_uninstall_watch_show_web", watchConfig) || isConfigChanged;
        if (isConfigChanged) {
            WatchManager.getInstance().scheduleCheck(true);
        }
    }

    private static boolean updateConfig(String key, int value) {
        int oldValue = getConfigValue(key);
        // Writes only when the value differs and reports whether it did.
        if (oldValue != value) {
            SharedPreferences prefs = AppUtils.getSharedPreferences("watch_config", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
            return true;
        }
        return false;
    }

    public static int getConfigValue(String key) {
        SharedPreferences prefs = AppUtils.getSharedPreferences("watch_config", Context.MODE_PRIVATE);
        return prefs.getInt(key, 1);
    }
}
