/*
 * Keeps a single SQLite database, "OnaDB", that records one schema version per user id in
 * DbUserTable. ensureVersion compares the stored version with the version a DbVersionCallback asks
 * for. It calls the matching hook and then saves the new version, so each change is reported once
 * per user.
 */
package com.tencent.qqlive.ona.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.ona.base.QQLiveApplication;

public final class OnaDatabaseHelper extends SQLiteOpenHelper {
    private static OnaDatabaseHelper instance;
    private SQLiteDatabase database;

    /**
     * Lazily creates the one shared instance while holding the class lock.
     */
    public static synchronized OnaDatabaseHelper getInstance() {
        OnaDatabaseHelper onaDatabaseHelper;
        synchronized (OnaDatabaseHelper.class) {
            if (instance == null) {
                instance = new OnaDatabaseHelper();
            }
            onaDatabaseHelper = instance;
        }
        return onaDatabaseHelper;
    }

    private OnaDatabaseHelper() {
        super(QQLiveApplication.getAppContext(), "OnaDB", null, 1);
        // Opening the database here runs onCreate the first time, so DbUserTable exists before
        // ensureVersion queries it.
        this.database = getReadableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS DbUserTable (DbUserId TEXT PRIMARY KEY, DbUserVer INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DbVersionCallback ensureVersion(String userId, DbVersionCallback callback) {
        Cursor cursor = this.database.query("DbUserTable", null, "DbUserId=?", new String[]{userId}, null, null, null);
        // A user with no row counts as version 0, which leads to onDbCreated below.
        int oldVersion = cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("DbUserVer")) : 0;
        cursor.close();
        int newVersion = callback.getDbVersion(this.database, userId);
        // The version must be positive. 0 or a negative value throws instead of being recorded.
        if (newVersion > 0) {
            if (newVersion != oldVersion) {
                // For example, stored 0 and wanted 3 calls onDbCreated. Stored 2 and wanted 3
                // upgrades, and stored 3 and wanted 2 downgrades. Equal versions skip the hooks
                // and the write.
                if (oldVersion <= 0) {
                    callback.onDbCreated(userId);
                } else if (newVersion > oldVersion) {
                    callback.onDbUpgrade(userId, oldVersion, newVersion);
                } else {
                    callback.onDbDowngrade(userId, oldVersion, newVersion);
                }
                ContentValues values = new ContentValues(2);
                values.put("DbUserId", userId);
                values.put("DbUserVer", Integer.valueOf(newVersion));
                // replace inserts the row or overwrites the existing one for this user id. The new
                // version is written only after the hook returns, so a hook that throws leaves the
                // old version stored.
                this.database.replace("DbUserTable", null, values);
            }
            return callback;
        }
        throw new RuntimeException("db version must be greater than 0");
    }
}
