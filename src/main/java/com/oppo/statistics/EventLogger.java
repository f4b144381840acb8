/*
 * Builds an event JSON object from the app key, event code, count, current formatted time and time
 * since the last event, then enqueues it through RecordWriter as an "event" record.
 */
package com.oppo.statistics;

import android.content.Context;

import com.oppo.statistics.json.StatisticsJsonBuilder;
import com.oppo.statistics.record.AppLogRecord;
import com.oppo.statistics.upload.queue.RecordWriter;
import com.oppo.stats.TimeFormatter;

import org.json.JSONObject;

public final class EventLogger {
    public static void logEvent(Context context, String appKey, String eventCode, int num, long timesFromLastEvent) {
        sendEvent(context, "event", StatisticsJsonBuilder.buildEventJson(appKey, eventCode, num, TimeFormatter.getCurrentTime(), timesFromLastEvent));
    }

    private static void sendEvent(Context context, String type, JSONObject content) {
        // The record is stamped with the wall-clock time at enqueue.
        long time = System.currentTimeMillis();
        RecordWriter.enqueue(context, new AppLogRecord(type, content, time));
    }
}
