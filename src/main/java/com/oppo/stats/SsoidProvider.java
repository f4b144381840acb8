/*
 * Reads the stored ssoid from the statistics preferences. It falls back to "0" when the
 * preferences are unavailable or hold no value, and logs a debug line in that case.
 */
package com.oppo.stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.oppo.config.StatisticsPrefs;

public final class SsoidProvider {
    public static String getSsoid(Context context) {
        String ssoid = "0";
        SharedPreferences preferences = StatisticsPrefs.getPreferences(context);
        if (preferences != null) {
            ssoid = preferences.getString("ssoid", "0");
        }
        if (ssoid.equals("0")) {
            Logger.debug("NearMeStatistics", "ssoid not set.");
            return ssoid;
        }
        return ssoid;
    }
}
