/*
 * Stores watch records and cid-to-vid pairs in two SQLite tables keyed by user id, where "" marks
 * rows with no user. The database field is set only in getDbVersion, so every other method needs
 * that callback to have run first. Watch records are kept as UTF-8 Jce blobs under a unique
 * (userId, localRecordId) index, so saving a record whose key already exists replaces its row.
 * Loads for a non-empty user also return the rows stored under "".
 */
package com.tencent.qqlive.ona.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qq.taf.jce.JceDecodeException;
import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.manager.DbVersionCallback;
import com.tencent.qqlive.ona.manager.OnaDatabaseHelper;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class WatchRecordDatabase implements DbVersionCallback
{
    /**
     * Used only for its length, as the ContentValues capacity in saveWatchRecords.
     */
    private static final String[] RECORD_COLUMNS;
    private static final String[] CONTENT_COLUMN;
    /**
     * loadCidVidMap reads positions 1 and 2, so cid and vid must stay at those indexes.
     */
    private static final String[] CID_VID_COLUMNS;
    private SQLiteDatabase database;

    public WatchRecordDatabase() {
        // Registers this object under table name "WhatRecord" for version handling.
        OnaDatabaseHelper.getInstance().ensureVersion("WhatRecord", this);
    }

    @Override
    public void onDbCreated(final String tableName) {
        this.database.execSQL("CREATE TABLE IF NOT EXISTS WatchRecords (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,localRecordId TEXT,content BLOB )");
        this.database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS WatchRecordsIndex ON WatchRecords(userId,localRecordId)");
        this.createCidVidTable();
    }

    /**
     * The unique (userId, cid) index makes the replace in saveCidVid overwrite the earlier vid for
     * the same user and cid.
     */
    private void createCidVidTable() {
        this.database.execSQL("CREATE TABLE IF NOT EXISTS CidxVid (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,cid TEXT,vid TEXT )");
        this.database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS CidxVidIndex ON CidxVid(userId,cid)");
    }

    /**
     * For user "u1" the query is "userId=? OR userId=''", covering own and anonymous rows; a null
     * or empty user gets only anonymous rows. The map is added to, not cleared. When both sets
     * hold the same cid, whichever row the cursor returns last wins.
     */
    public void loadCidVidMap(final String userId, final Map<String, String> map) {
        Cursor cursor = null;
        String selection;
        String[] selectionArgs;
        if (userId != null && userId.length() != 0) {
            selection = "userId=? OR userId=''";
            selectionArgs = new String[] { userId };
        }
        else {
            selection = "userId=''";
            selectionArgs = null;
        }
        try {
            for (cursor = this.database.query("CidxVid", WatchRecordDatabase.CID_VID_COLUMNS, selection, selectionArgs, null, null, null); cursor.moveToNext(); map.put(cursor.getString(1), cursor.getString(2))) {}
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception ex) {
                }
            }
        }
    }

    /**
     * A null user is stored as "", the same key loads use for anonymous rows.
     */
    public void saveCidVid(String userId, final String cid, final String vid) {
        if (userId == null) {
            userId = "";
        }
        final ContentValues contentValues = new ContentValues(3);
        contentValues.put("userId", userId);
        contentValues.put("cid", cid);
        contentValues.put("vid", vid);
        this.database.replace("CidxVid", null, contentValues);
    }

    /**
     * Rows that fail to decode are skipped. Records are keyed by WatchRecordModel.buildRecordKey,
     * so if a user row and an anonymous row share a key, the one read last replaces the other.
     */
    public void loadWatchRecords(final String userId, final HashMap<String, WatchRecord> map) {
        Cursor cursor = null;
        String selection;
        String[] selectionArgs;
        if (userId != null && userId.length() != 0) {
            selection = "userId=? OR userId=''";
            selectionArgs = new String[] { userId };
        }
        else {
            selection = "userId=''";
            selectionArgs = null;
        }
        try {
            cursor = this.database.query("WatchRecords", WatchRecordDatabase.CONTENT_COLUMN, selection, selectionArgs, null, null, null);
            while (cursor.moveToNext()) {
                try {
                    final byte[] blob = cursor.getBlob(0);
                    final WatchRecord watchRecord = new WatchRecord();
                    final JceInputStream inputStream = new JceInputStream(blob);
                    // Decodes strings as UTF-8 to match toByteArray("UTF-8") in saveWatchRecords.
                    inputStream.setServerEncoding("UTF-8");
                    watchRecord.readFrom(inputStream);
                    map.put(WatchRecordModel.buildRecordKey(watchRecord), watchRecord);
                }
                catch (JceDecodeException ex) {}
            }
        }
        finally {
            if (cursor != null) {
                try {
                    cursor.close();
                }
                catch (Exception ex2) {
                }
            }
        }
    }

    /**
     * Reassigns every anonymous row to the given user; a null or empty user changes nothing.
     */
    public void moveLocalRecordsToUser(final String userId) {
        if (!TextUtils.isEmpty(userId)) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put("userId", userId);
            // If the user already has a record with the same localRecordId, that row is removed
            // and the moved one kept.
            this.database.updateWithOnConflict("WatchRecords", contentValues, "userId=''", null, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * A single ContentValues is reused. userId is set once, while the key and blob are overwritten
     * for each record before its replace.
     */
    public void saveWatchRecords(String userId, final ArrayList<WatchRecord> list) {
        if (userId == null) {
            userId = "";
        }
        final ContentValues contentValues = new ContentValues(WatchRecordDatabase.RECORD_COLUMNS.length);
        contentValues.put("userId", userId);
        final Iterator<WatchRecord> iterator = list.iterator();
        while (iterator.hasNext()) {
            final WatchRecord watchRecord = iterator.next();
            contentValues.put("localRecordId", WatchRecordModel.buildRecordKey(watchRecord));
            contentValues.put("content", watchRecord.toByteArray("UTF-8"));
            this.database.replace("WatchRecords", null, contentValues);
        }
    }

    /**
     * With deleteAll, every row of the user is removed and the list is ignored. Otherwise one
     * delete runs per key, reusing the whereArgs array. A null user targets the anonymous rows.
     */
    public void deleteWatchRecords(String userId, final ArrayList<String> list, final boolean deleteAll) {
        if (userId == null) {
            userId = "";
        }
        if (deleteAll) {
            this.database.delete("WatchRecords", "userId=?", new String[] { userId });
        }
        else {
            final String[] whereArgs = { userId, null };
            final Iterator<String> iterator = list.iterator();
            while (iterator.hasNext()) {
                whereArgs[1] = iterator.next();
                this.database.delete("WatchRecords", "userId=? AND localRecordId=?", whereArgs);
            }
        }
    }

    @Override
    public int getDbVersion(final SQLiteDatabase database, final String tableName) {
        this.database = database;
        return 2;
    }

    @Override
    public void onDbUpgrade(final String tableName, final int oldVersion, final int newVersion) {
        if (oldVersion == 1) {
            this.createCidVidTable();
        }
    }

    @Override
    public void onDbDowngrade(final String tableName, final int oldVersion, final int newVersion) {
    }

    /**
     * Removes watch records of all users, anonymous ones included, and leaves CidxVid untouched.
     */
    public void clearWatchRecords() {
        this.database.delete("WatchRecords", null, null);
    }


    static {
        RECORD_COLUMNS = new String[] { "_id", "userId", "localRecordId", "content" };
        CONTENT_COLUMN = new String[] { "content" };
        CID_VID_COLUMNS = new String[] { "_id", "cid", "vid" };
    }
}
