/*
 * Represents one stored exception with its text, occurrence count, time and app version. It is
 * rebuilt from a database row by fromCursor and identified to StatRecord users by type code 5. The
 * count starts at 1 for a new record and can be set back to 1 with resetCount. It has no setter,
 * so only fromCursor can load a stored count.
 */
package com.oppo.statistics.record;

import android.database.Cursor;

/**
 * 异常记录类
 */
public final class ExceptionRecord implements StatRecord {
    // 日志产生的时间毫秒数（时间戳)
    private long eventTime = 0;
    // 异常内容
    private String body = "";
    // 发生的次数
    private int count = 1;
    // app的版本号
    private String appVersion = "";

    /**
     * Reads the four columns by name from the row the cursor is on. The cursor is used directly,
     * so it must be non-null and positioned on a row.
     */
    public static ExceptionRecord fromCursor(Cursor cursor) {
        ExceptionRecord exceptionRecord = new ExceptionRecord();

        int colIndex = -1;

        // body
        colIndex = cursor.getColumnIndex("exception_body");
        String body = cursor.getString(colIndex);

        // count
        colIndex = cursor.getColumnIndex("exception_count");
        int count = cursor.getInt(colIndex);

        // eventTime
        colIndex = cursor.getColumnIndex("exception_event_time");
        long eventTime = cursor.getLong(colIndex);

        // appVersion
        colIndex = cursor.getColumnIndex("exception_app_version");
        String appVersion = cursor.getString(colIndex);

        exceptionRecord.setEventTime(eventTime);
        exceptionRecord.count = count;
        exceptionRecord.setBody(body);
        exceptionRecord.setAppVersion(appVersion);

        return exceptionRecord;
    }

    public final long getEventTime() {
        return eventTime;
    }

    public final void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final String getBody() {
        return body;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final int getCount() {
        return count;
    }

    @Override
    public final int getRecordType() {
        return 5;
    }

    public final void resetCount() {
        this.count = 1;
    }

    public final String getAppVersion() {
        return appVersion;
    }
}
