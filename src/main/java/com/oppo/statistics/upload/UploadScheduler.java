/*
 * Decides, each time a record is stored, which record types to hand to UploadThread. A timely type
 * is scheduled at once. Separately, when the configured period has passed since the saved
 * gap-upload time, that time is updated and every gap and timely type is scheduled.
 */
package com.oppo.statistics.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.oppo.config.StatisticsPrefs;
import com.oppo.statistics.record.StatRecord;
import com.oppo.statistics.upload.queue.UploadThread;
import com.oppo.stats.Logger;

import java.util.Iterator;
import java.util.List;

public final class UploadScheduler
{
  private static long delayMillis = 0L;

  public static void uploadRecord(Context context, StatRecord record)
  {
    SharedPreferences prefs = StatisticsPrefs.getSettingsPreferences(context);
    // The setting is in seconds, so 3 becomes 3000 ms; it is 0 when unset.
    delayMillis = 1000L * (prefs != null ? prefs.getInt("upload.delay.time", 0) : 0);
    int type = record.getRecordType();
    if (UploadConfig.isUploadTimely(context, type))
    {
      Logger.debug("NearMeStatistics", "uploadRecord:upload timely.");
      UploadThread.schedule(context, Integer.valueOf(type), delayMillis);
    }
    prefs = StatisticsPrefs.getUploadStatePreferences(context);
    long lastUploadTime = 0L;
    if (prefs != null) {
      lastUploadTime = prefs.getLong("data.upload.time", 0L);
    }
    long now = System.currentTimeMillis();
    long elapsed = now - lastUploadTime;
    int period = UploadConfig.getUploadPeriod(context);
    long periodMillis = 60000L * period;
    // Period 5 gives 300000 ms, so a record arriving 6 minutes after the last gap upload triggers
    // one; a saved time of 0 makes the first call due.
    if (elapsed >= periodMillis)
    {
      Logger.debug("NearMeStatistics", "uploadRecord:upload gap.");
      SharedPreferences statePrefs = StatisticsPrefs.getUploadStatePreferences(context);
      if (statePrefs != null)
      {
        SharedPreferences.Editor editor = statePrefs.edit();
        // The time is saved before scheduling, so records arriving meanwhile do not start another
        // gap upload.
        editor.putLong("data.upload.time", now);
        editor.commit();
      }
      uploadTypes(context, UploadConfig.getGapTypes(context), delayMillis);
      // A timely type already scheduled above is scheduled again here in the same call.
      uploadTypes(context, UploadConfig.getTimelyTypes(context), delayMillis);
    }
    delayMillis = 0L;
  }

  private static void uploadTypes(Context context, List<Integer> types, long delay)
  {
    if ((types != null) && (types.size() > 0))
    {
      Iterator<Integer> iterator = types.iterator();
      while (iterator.hasNext())
      {
        Integer type = iterator.next();
        UploadThread.schedule(context, type, delay);
      }
    }
  }
}
