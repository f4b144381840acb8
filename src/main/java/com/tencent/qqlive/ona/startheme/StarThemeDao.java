/*
 * Reads from star_theme_table through one shared database handle. It reports the id of the theme
 * row flagged as the current setting.
 */
package com.tencent.qqlive.ona.startheme;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqlive.ona.base.QQLiveApplication;

public class StarThemeDao {
	private static StarThemeDao sInstance = null;
	private SQLiteDatabase database;
	
	/**
	 * Synchronized lazy singleton built on the application context. Every caller shares the handle
	 * taken at first use.
	 */
	public synchronized static StarThemeDao getInstance() {
		if (sInstance == null) {
			Context context = QQLiveApplication.getAppContext();
			sInstance = new StarThemeDao(context);
		}
		return sInstance;
	}

	/**
	 * Opens the readable database once, through the StarThemeDbHelper singleton.
	 */
	public StarThemeDao(Context context) {
		database = StarThemeDbHelper.getInstance().getReadableDatabase();
	}

	
	public long getSettingThemeId() {
		long themeId = -1;
		// Selects all columns. Column 0 is themeid, the first column in the table definition.
		Cursor settingCursor = database.query("star_theme_table", null, "setting_flag = 1",null ,null, null,null);
		if(settingCursor != null && settingCursor.getCount() > 0) {
			settingCursor.moveToFirst();
			themeId = settingCursor.getLong(0);
		}
		if (settingCursor != null) {
			settingCursor.close();
		}

		// Returns -1 when no row has setting_flag 1; with several such rows, the first row
		// returned wins.
		return themeId;
	}

}
