/*
 * Records when each pinned comment was exposed, in a static map backed by a SQLite table. Building
 * the single instance opens the database and queues a background load that merges the stored rows
 * into the map. Reads come from the map under the instance lock. Each write updates the map at
 * once and queues a row insert on the thread pool.
 */
package com.tencent.qqlive.ona.live.pinnedcomment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.HashMap;

public class PinnedCommentDb extends SQLiteOpenHelper {
    private static PinnedCommentDb instance;
    private static final String[] COLUMNS = new String[]{"comment_id", "exposure_time"};
    /**
     * Static map from comment id to exposure time; every access to it in this class holds the
     * instance lock.
     */
    private static HashMap<String, Long> exposureTimes = new HashMap<>();
    /**
     * Opened while the instance is built, before the constructor body runs, and shared by the load
     * and insert tasks.
     */
    SQLiteDatabase db = getReadableDatabase();

    /**
     * Builds the one instance lazily; the second null check, inside the class lock, stops two
     * threads that both saw null from each building one.
     */
    public static PinnedCommentDb getInstance() {
        if (instance == null) {
            synchronized (PinnedCommentDb.class) {
                if (instance == null) {
                    instance = new PinnedCommentDb();
                }
            }
        }
        return instance;
    }

    private PinnedCommentDb() {
        super(QQLiveApplication.getAppContext(), "PinnedCommentId_Live", null, 1);
        // The load runs on the thread pool; until it ends, getExposureTime returns 0 for stored
        // ids that have not been read yet.
        ThreadPoolManager.getInstance().execute(new LoadPinnedIdsTask(this));
    }

    public void onCreate(SQLiteDatabase db) {
        try {
            // comment_id is the primary key with ON CONFLICT REPLACE, so inserting an existing id
            // replaces its row.
            db.execSQL("CREATE TABLE pinned_comment_ids(comment_id VARCHAR PRIMARY KEY ON CONFLICT REPLACE,exposure_time INTEGER,reserved VARCHAR )");
        } catch (SQLiteException e) {
            AppLog.logException("PinnedCommentIDdb", e);
            db.close();
        }
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    final void loadFromDatabase() {
        HashMap<String, Long> loadeds = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = this.db.query("pinned_comment_ids", COLUMNS, null, null, null, null, null);
            while (cursor.moveToNext()) {
                loadeds.put(cursor.getString(0), Long.valueOf(cursor.getLong(1)));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The cursor is read outside the lock, and the map is merged in one locked step so
        // readers never see a half-loaded map. Times set meanwhile win over stored ones.
        synchronized (this) {
            // Example: stored A=5 and A=9 set during the load give A=9 in the map.
            loadeds.putAll(exposureTimes);
            exposureTimes.putAll(loadeds);
        }
    }

    /**
     * Returns 0 for an id with no recorded time.
     */
    public long getExposureTime(String commentId) {
        long exposureTime;
        synchronized (this) {
            Long storedTime = (Long) exposureTimes.get(commentId);
            if (storedTime == null) {
                exposureTime = 0;
            } else {
                exposureTime = storedTime.longValue();
            }
        }
        return exposureTime;
    }

    /**
     * The map is updated before the insert is queued, so a following getExposureTime sees the new
     * time even before the row is written.
     */
    public void setExposureTime(String commentId, long exposureTime) {
        synchronized (this) {
            exposureTimes.put(commentId, Long.valueOf(exposureTime));
        }
        ContentValues values = new ContentValues(2);
        values.put("comment_id", commentId);
        values.put("exposure_time", Long.valueOf(exposureTime));
        ThreadPoolManager.getInstance().execute(new InsertPinnedIdTask(this, values));
    }
}
