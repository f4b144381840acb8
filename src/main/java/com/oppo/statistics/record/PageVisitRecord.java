/*
 * Holds one page visit entry as a type, a JSON body and an event time. It is built directly or
 * from a database row, and reports type code 3 through StatRecord.
 */
package com.oppo.statistics.record;

import android.database.Cursor;

import com.oppo.stats.Logger;

import org.json.JSONObject;

/**
 * 页面访问日志类
 * 
 */
public final class PageVisitRecord implements StatRecord {
    private String type = "";
    private JSONObject body = null;
    private long eventTime = 0;

    /**
     * The no-argument constructor leaves type empty, body null and time 0.
     */
    public PageVisitRecord() {
    }

    public PageVisitRecord(String type, JSONObject body, long eventTime) {
        this.type = type;
        this.body = body;
        this.eventTime = eventTime;
    }

    /**
     * Unlike AppLogRecord.fromCursor, this does not accept a null cursor. It still returns null
     * when the stored body fails to parse as JSON, so callers must handle a null record.
     */
    public static PageVisitRecord fromCursor(Cursor cursor) {
        int colIndex = -1;
        // type
        colIndex = cursor.getColumnIndex("page_visit_type");
        String type = cursor.getString(colIndex);
        // jsonStr
        colIndex = cursor.getColumnIndex("page_visit_body");
        String jsonStr = cursor.getString(colIndex);
        // eventTime
        colIndex = cursor.getColumnIndex("page_visit_event_time");
        long eventTime = cursor.getLong(colIndex);
        // json
        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (Exception e) {
            Logger.error("StatisticsSdk", e);
            return null;
        }

        return new PageVisitRecord(type, json, eventTime);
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
        return 3;
    }
}
