/*
 * Holds one app log entry: a type string, a JSON body and an event time. It is built either
 * directly or from a database cursor row, and reports itself to StatRecord users with type code 4.
 * fromCursor is the only place a stored row becomes a record, and it returns null instead of a
 * half-filled record when the row cannot be used.
 */
package com.oppo.statistics.record;

import android.database.Cursor;

import com.oppo.stats.Logger;

import org.json.JSONObject;

/**
 * App日志应用实体类
 * 
 */
public final class AppLogRecord implements StatRecord {
    private String type = "";
    private JSONObject body = null;
    private long eventTime = 0;

    public AppLogRecord() {
    }

    public AppLogRecord(String type, JSONObject body, long eventTime) {
        this.type = type;
        this.body = body;
        this.eventTime = eventTime;
    }

    /**
     * Reads the current cursor row by column name. Returns null when the cursor is null or when
     * the stored body fails to parse as JSON, so callers must check for null.
     */
    public static AppLogRecord fromCursor(Cursor cursor) {
        AppLogRecord appLog = null;
        if (null != cursor) {
            int colIndex = -1;

            // type
            colIndex = cursor.getColumnIndex("app_log_type");
            String type = cursor.getString(colIndex);

            // jsonStr
            colIndex = cursor.getColumnIndex("app_log_body");
            String jsonStr = cursor.getString(colIndex);

            // eventTime
            colIndex = cursor.getColumnIndex("app_log_event_time");
            long eventTime = cursor.getLong(colIndex);

            // json
            JSONObject json = null;
            try {
                json = new JSONObject(jsonStr);
            } catch (Exception e) {
                Logger.error("StatisticsSdk", e);
                return appLog;
            }

            // appLog
            appLog = new AppLogRecord(type, json, eventTime);
        }
        return appLog;
    }

    public final String getType() {
        return type;
    }

    public final JSONObject getBody() {
        return body;
    }

    public final long getEventTime() {
        return eventTime;
    }

    @Override
    public final int getRecordType() {
        return 4;
    }
}
