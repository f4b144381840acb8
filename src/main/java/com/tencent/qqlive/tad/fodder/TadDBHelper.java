/*
 * Owns the single SQLite table "splash" in "ad.db", where each downloaded ad asset keeps its vid,
 * URL, size, progress, accumulated download time and md5. TadFodderItem reads and writes its row
 * through the static helpers here. Every helper swallows database errors and returns a sentinel
 * instead of throwing.
 */
package com.tencent.qqlive.tad.fodder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.tad.utils.TadUtil;

public class TadDBHelper extends SQLiteOpenHelper {
    
    /**
     * Built eagerly when the class loads, so TadUtil.CONTEXT must be set before the first use of
     * this class.
     */
    private static TadDBHelper INSTANCE = new TadDBHelper(TadUtil.CONTEXT);

    private static final String DBNAME = "ad.db";
    private static final int VERSION = 1;

    private static final String COL_ID      = "_id";
    /**
     * Declared UNIQUE NOT NULL in the table, so rows are addressed by vid and a second insert for
     * the same vid fails.
     */
    public static final String COL_VID      = "vid";
    public static final String COL_TIME     = "time";
    public static final String COL_SIZE     = "size";
    public static final String COL_PROGRESS = "progress";
    public static final String COL_URL      = "url";
    /**
     * The md5 value is stored under the column name "md_abs".
     */
    public static final String COL_MD5      = "md_abs";
    private static final String TABLE_NAME  = "splash";

    private TadDBHelper(Context context) {
        super(context, DBNAME, null, VERSION);
    }

    public static TadDBHelper get() {
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                    COL_ID + " integer primary key autoincrement, " +
                    COL_URL  + " varchar(256)," +
                    COL_VID  + " varchar(64) NOT NULL UNIQUE," +
                    COL_SIZE + " integer," +
                    COL_TIME + " long," +
                    COL_MD5  + " varchar(32)," +
                    COL_PROGRESS + " integer)";
            // If the statement throws, the same statement is run once more below; a second failure
            // is ignored and leaves no table.
            db.execSQL(sql);
        } catch (Throwable e) {
            try {
                String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                        COL_ID + " integer primary key autoincrement, " +
                        COL_URL  + " varchar(256)," +
                        COL_VID  + " varchar(64) NOT NULL UNIQUE," +
                        COL_SIZE + " integer," +
                        COL_TIME + " long," +
                        COL_MD5  + " varchar(32)," +
                        COL_PROGRESS + " integer)";
                db.execSQL(sql);
            } catch (Throwable e1) {}
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int lastVersion, int newVersion) { }

    /**
     * Returns null if the database cannot be opened or queried. A returned cursor must be closed
     * by the caller, as TadFodderItem.getRecord does.
     */
    public static Cursor query(String[] columns, String selection, String[] args, String groupBy,
            String having, String orderBy) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = INSTANCE.getReadableDatabase();
            cursor = db.query(TABLE_NAME, columns, selection, args, groupBy, having, orderBy);
        } catch (Throwable e) {}
        return cursor;
    }

    /**
     * Returns the new row ID, or -1 on failure. SQLiteDatabase.insert itself returns -1 on a
     * constraint error such as a duplicate vid.
     */
    public static long insert(ContentValues values) {
        long position = -1;
        try {
            SQLiteDatabase db = INSTANCE.getWritableDatabase();
            position = db.insert(TABLE_NAME, null, values);
        } catch (Throwable e) {}
        return position;
    }

    /**
     * The number of updated rows is discarded, so an update that matches no row goes unnoticed.
     */
    public static void update(ContentValues values, String where, String args[]) {
        try {
            SQLiteDatabase db = INSTANCE.getWritableDatabase();
            db.update(TABLE_NAME, values, where, args);
        } catch (Throwable e) {}
    }

    /**
     * Returns the number of deleted rows, or -1 when an exception occurred.
     */
    public static int delete(String where, String args[]) {
        int position = -1;
        try {
            SQLiteDatabase db = INSTANCE.getWritableDatabase();
            position = db.delete(TABLE_NAME, where, args);
        } catch (Throwable e) {}
        return position;
    }
    
}
