/*
 * Tracks activity sessions and per-page visit times for statistics upload. onResume and onPause
 * capture wall-clock and elapsed-realtime stamps on the caller's thread and queue an ActivityTask,
 * whose run calls recordResume or recordPause on the executor thread. The two steps share state
 * through StatisticsPrefs preferences (last resume and pause times, current activity, accumulated
 * page list and total duration) and the static lastResumeTime. recordResume detects a new session,
 * sends the previous session's page list as a record and resets it, while recordPause appends each
 * finished visit to that list.
 */
package com.oppo.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;

import com.oppo.config.StatisticsPrefs;
import com.oppo.statistics.record.PageVisitRecord;
import com.oppo.statistics.record.StringPair;
import com.oppo.statistics.upload.UploadConfig;
import com.oppo.statistics.upload.queue.RecordWriter;
import com.oppo.stats.Logger;
import com.oppo.stats.SsoidProvider;
import com.oppo.stats.TimeFormatter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityStatistics {

    /**
     * One thread runs tasks one at a time in submission order, so a resume's preference writes
     * finish before a later pause reads them.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public final void onResume(Context context) {
        if (context != null) {
            // Both clocks are read here rather than in the task, so they reflect when the call
            // happened, not when the queued task runs.
            long millis = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            String activityName = context.getClass().getSimpleName();
            Logger.log("NearMeStatistics", "onResume: " + activityName);
            ActivityTask activityTask = new ActivityTask(this, context, activityName, millis, elapsedRealtime, 0);
            executor.execute(activityTask);
        } else {
            Logger.logWarning("NearMeStatistics", "onPause() called without context.");
        }
    }

    public final void onPause(Context context) {
        if (context != null) {
            long millis = System.currentTimeMillis();
            long elapsedRealtime = SystemClock.elapsedRealtime();
            String activityName = context.getClass().getSimpleName();
            Logger.log("NearMeStatistics", "onPause: " + activityName);
            ActivityTask activityTask = new ActivityTask(this, context, activityName, millis, elapsedRealtime, 1);
            executor.execute(activityTask);
        } else {
            Logger.logWarning("NearMeStatistics", "onPause() called without context.");
        }
    }

    // A new session starts when no pause was stored, the clock went back,
    // or both the last pause and the last resume are older than the session timeout.
    static boolean isAppStart(Context context, long now) {
        // The stored timeout is multiplied by 1000 to compare with millisecond stamps; e.g. 30
        // gives 30000 ms, so with last pause 100000, last resume 90000 and now 125000, the gap
        // 25000 is below the timeout and no new session starts.
        long sessionTime = UploadConfig.getSessionTimeout(context) * 1000L;
        long lastPauseTime = -1;
        SharedPreferences sp_endTime = StatisticsPrefs.getPreferences(context);
        if (sp_endTime != null) {
            lastPauseTime = sp_endTime.getLong("activity.end.time", -1);
        }
        long lastResumeTime = -1;
        SharedPreferences sp_startTime = StatisticsPrefs.getPreferences(context);
        if (sp_startTime != null) {
            lastResumeTime = sp_startTime.getLong("activity.start.time", -1);
        }

        if (lastPauseTime == -1) {
            return true;
        } else if (now <= lastPauseTime) {
            return true;
        } else {
            // When no resume time is stored, lastResumeTime stays -1, so the second test holds for
            // any positive now and only the pause gap decides.
            if (now - lastPauseTime >= sessionTime && now - lastResumeTime >= sessionTime) {
                return true;
            } else {
                return false;
            }
        }
    }

    static void recordResume(Context context, String activityName, long startTime, long elapsedStart) {
        Logger.log("", "====recordResume====");
        Logger.log("", "====isAppStart=" + isAppStart(context, startTime));
        if (isAppStart(context, startTime)) {
            Logger.log("NearMeStatistics", "调用AppStart");

            Logger.log("", "====recordAppStart====");
            String executeTime = TimeFormatter.getCurrentTime();
            String ssoid = SsoidProvider.getSsoid(context);
            // Marks the app start with the current ssoid and formatted time.
            RecordWriter.enqueue(context, new StringPair(ssoid, executeTime));
            // Taken before the flush so the new session's start time does not include the flushing
            // work.
            long pageVisitTime = System.currentTimeMillis();
            SharedPreferences sp = StatisticsPrefs.getPreferences(context);
            String activities = StatisticsPrefs.getPageActivities(context);
            int duration = StatisticsPrefs.getPageDuration(context);
            // Send the pages collected in the previous session before it is reset
            if (!TextUtils.isEmpty(activities)) {
                JSONObject content = null;
                // The duration is the sum of the seconds recordPause added for each visit in the
                // previous session.
                long visitDuration = duration;
                try {
                    content = new JSONObject();
                    long pageVisitStart = 0;
                    sp = StatisticsPrefs.getPreferences(context);
                    if (sp != null) {
                        pageVisitStart = sp.getLong("pagevisit.start.time", 0);
                    }
                    content.put("time", TimeFormatter.formatTime(pageVisitStart));
                    content.put("duration", visitDuration);
                    content.put("activities", new JSONArray(activities));
                } catch (JSONException e) {
                    Logger.logException("NearMeStatistics", e);
                    // On a JSON error the page record is still enqueued, with null content.
                    content = null;
                }
                long _now = System.currentTimeMillis();
                RecordWriter.enqueue(context, new PageVisitRecord("page", content, _now));
            }
            // Saves the new session's start so the next flush reports it as that session's time.
            if (sp != null) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("pagevisit.start.time", pageVisitTime);
                editor.commit();
            }
            // Clearing both values makes the next session's page list start empty.
            StatisticsPrefs.setPageDuration(context, 0);
            StatisticsPrefs.setPageActivities(context, "");
        }
        // Written only after the session check, because isAppStart reads the previous resume time;
        // writing now first would make now minus last resume zero.
        SharedPreferences sp_startTime = StatisticsPrefs.getPreferences(context);
        if (sp_startTime != null) {
            SharedPreferences.Editor editor = sp_startTime.edit();
            editor.putLong("activity.start.time", startTime);
            editor.commit();
        }
        // recordPause compares against this name to pair a pause with the resume it ends.
        SharedPreferences sp_cur_Activity = StatisticsPrefs.getPreferences(context);
        if (sp_cur_Activity != null) {
            SharedPreferences.Editor editor = sp_cur_Activity.edit();
            editor.putString("current.activity", activityName);
            editor.commit();
        }
        // Holds elapsedRealtime, not the wall-clock value stored in preferences; it lives only in
        // memory and is -1 again after a process restart.
        lastResumeTime = elapsedStart;
    }

    static void recordPause(Context context, String activityName, long startTime, long elapsedStart) {
        String pause_activityName = "";
        SharedPreferences sp_Activity = StatisticsPrefs.getPreferences(context);
        if (sp_Activity != null) {
            pause_activityName = sp_Activity.getString("current.activity", "");
        }
        // A pause counts as a visit only when its activity is the one most recently resumed.
        if (activityName.equals(pause_activityName)) {
            long elapsed = elapsedStart - lastResumeTime;
            // Rounds to the nearest second: 1499 ms gives (500 + 1499) / 1000 = 1, while 1500 ms
            // gives 2.
            int seconds = (int) ((500 + elapsed) / 1000);
            // Only visits shorter than six hours are recorded
            if (seconds >= 0) {
                if (seconds < 21600) {
                    // lastResumeTime is -1 when no resume ran in this process, so no visit is
                    // added, though the end time is still stored below.
                    if (-1 != lastResumeTime) {
                        try {
                            String activity = activityName;
                            String temp = StatisticsPrefs.getPageActivities(context);
                            int duration = StatisticsPrefs.getPageDuration(context);
                            JSONArray activities = null;
                            if (!TextUtils.isEmpty(temp)) {
                                activities = new JSONArray(temp);
                            } else {
                                activities = new JSONArray();
                            }
                            JSONArray current = new JSONArray();
                            current.put(activity);
                            current.put(seconds);
                            // Each entry is a two-element array of name and seconds, e.g.
                            // ["MainActivity",12], giving a list such as [["MainActivity",12]].
                            activities.put(current);
                            StatisticsPrefs.setPageDuration(context, duration + seconds);
                            StatisticsPrefs.setPageActivities(context, activities.toString());
                        } catch (JSONException e2) {
                            Logger.logException("NearMeStatistics", e2);
                        }
                    }
                    // The end time is the wall-clock stamp that isAppStart compares against.
                    SharedPreferences sp_endTime = StatisticsPrefs.getPreferences(context);
                    if (sp_endTime != null) {
                        SharedPreferences.Editor editor = sp_endTime.edit();
                        editor.putLong("activity.end.time", startTime);
                        editor.commit();
                        return;
                    }
                    return;
                }
            }
        }
        // Reached when the names differ or the seconds fall outside 0 to 21599; the pause time is
        // still stored so session detection sees it.
        SharedPreferences sp_endTime2 = StatisticsPrefs.getPreferences(context);
        if (sp_endTime2 != null) {
            SharedPreferences.Editor editor = sp_endTime2.edit();
            editor.putLong("activity.end.time", startTime);
            editor.commit();
        }
    }

    /**
     * Static, so it is shared by every instance and by both record methods.
     */
    static long lastResumeTime = -1L;
}
