/*
 * An SQLiteOpenHelper singleton for the theme database. It creates star_theme_table the first time
 * the database is opened, and StarThemeDao reads that table.
 */
package com.tencent.qqlive.ona.startheme;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

public class StarThemeDbHelper extends SQLiteOpenHelper {

	/**
	 * onUpgrade is only invoked when this number goes above the version stored in the file.
	 */
	private static final int DB_VERSION = 1;
	private static final String DB_NAME = "tencent_video_db.db";
	
	private static StarThemeDbHelper sInstance = null;
	
	/**
	 * Synchronized lazy singleton, so StarThemeDao and any other caller share one helper.
	 */
	public synchronized static StarThemeDbHelper getInstance() {
		if (sInstance == null) {
			Context context = QQLiveApplication.getAppContext();
			sInstance = new StarThemeDbHelper(context);
		}
		return sInstance;
	}
	
	private StarThemeDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when the database file has no schema yet.
		executeStatements(db, createStatements);
	}
		
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
    /**
     * Runs the statements in array order and logs each one after it runs. If one throws, the
     * statements after it do not run.
     */
    private void executeStatements(SQLiteDatabase db, String[] statements) {
        int len = statements.length;
        for (int i = 0; i < len; i++) {
        	db.execSQL(statements[i]);
            AppLog.info("StarThemeDBHelper", "Created DB :" + statements[i]);
        }
    }
    
    /**
     * themeid is the integer primary key. IF NOT EXISTS lets the statement run again without
     * error.
     */
    public static final String[] createStatements = {
		"CREATE TABLE IF NOT EXISTS star_theme_table(" +
		"themeid INTEGER PRIMARY KEY," +
		"content BLOB," + 
		"user_num INTEGER DEFAULT 0," +
		"setting_flag INTEGER DEFAULT 0," +
		"field_new_flag INTEGER DEFAULT 0," +
		"sequence_id INTEGER DEFAULT 0," +
		"ex_int INTEGER DEFAULT 0," +
		"ex_str TEXT);"
    };
}
