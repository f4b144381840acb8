/*
 * Keeps per-comment like and report flags in the SQLite table CommentRecords, keyed by comment_id.
 * A lazily created singleton registers with OnaDatabaseHelper. The database handle it receives in
 * getDbVersion is used by getRecord and the mark methods. Marking reads the current row first, so
 * setting one flag keeps the other.
 */
package com.tencent.qqlive.ona.comment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.qqlive.ona.manager.DbVersionCallback;
import com.tencent.qqlive.ona.manager.OnaDatabaseHelper;

public class CommentRecordStore implements DbVersionCallback {
    /**
     * Created lazily with double-checked locking; the constructor registers this store under the
     * name CommentRecord.
     */
    private static CommentRecordStore instance;
    public static CommentRecordStore getInstance() {
        if (instance == null) {
            synchronized (CommentRecordStore.class) {
                if (instance == null) {
                    instance = new CommentRecordStore();
                }
            }
        }
        return instance;
    }

    /**
     * Assigned only in getDbVersion; every query and write goes through it.
     */
    private SQLiteDatabase database;
    private static final String[] columns = new String[] {"comment_id", "is_up", "is_reported"};

    private CommentRecordStore() {
        OnaDatabaseHelper.getInstance().ensureVersion("CommentRecord", this);
    }

    @Override
    public int getDbVersion(SQLiteDatabase database, String dbName) {
        this.database = database;
        // Schema version 1; upgrade and downgrade are left empty.
        return 1;
    }

    @Override
    public void onDbCreated(String dbName) {
        database.execSQL("CREATE TABLE IF NOT EXISTS CommentRecords ("
                + "comment_id TEXT PRIMARY KEY,"
                + "is_up INTEGER,"
                + "is_reported INTEGER"
                + " )");
    }

    @Override
    public void onDbUpgrade(String dbName, int oldVersion, int newVersion) {
    }

    @Override
    public void onDbDowngrade(String dbName, int oldVersion, int newVersion) {
    }

    /**
     * Always returns a record; with an empty id or no row, both flags are false and commentId is
     * null. Columns are read by position, which works because a null projection returns every
     * column in table order: comment_id, is_up, is_reported.
     */
    public CommentRecord getRecord(String commentId) {
        CommentRecord record = new CommentRecord();
        if (!TextUtils.isEmpty(commentId)) {
            String[] selectArgs = new String[] {commentId};
            Cursor cursor = null;
            try {
                cursor = database.query("CommentRecords", null, "comment_id=?", selectArgs, null, null, null);
                if (cursor.moveToNext()) {
                    record.commentId = cursor.getString(0);
                    // Only the stored value 1 counts as true.
                    record.isUp = (cursor.getInt(1) == 1);
                    record.isReported = (cursor.getInt(2) == 1);
                }
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    }
                    catch (Exception e) {
                    }
                }
            }
        }
        return record;
    }

    /**
     * Read-modify-write keeps the other flag; e.g. a comment reported earlier is saved with both
     * flags set to 1.
     */
    public void markUp(String commentId) {
        CommentRecord record = getRecord(commentId);
        record.commentId = commentId;
        record.isUp = true;

        saveRecord(record);
    }

    public void markReported(String commentId) {
        CommentRecord record = getRecord(commentId);
        record.commentId = commentId;
        record.isReported = true;

        saveRecord(record);
    }

    private void saveRecord(CommentRecord record) {
        ContentValues values = new ContentValues(columns.length);
        values.put(columns[0], record.commentId);
        values.put(columns[1], record.isUp ? 1 : 0);
        values.put(columns[2], record.isReported ? 1 : 0);
        // replace inserts the row or overwrites the one with the same comment_id primary key.
        database.replace("CommentRecords", null, values);
    }
}
