/*
 * Stores cached DLNA devices in one SQLite table, "dlna", keyed by wifi network and device
 * identity. saveDevices writes only dirty devices: it inserts those with createTime 0 and keeps
 * the new rowid as their createTime, and it updates the rest by that rowid. loadDevices reads
 * every row back, ordered by wifi, into new DlnaDevice objects. Both methods are synchronized and
 * share the one database handle opened in the constructor.
 */
package com.tencent.qqlive.dlna;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteHelper for the DLNA device cache
 */
public class DlnaDbHelper extends SQLiteOpenHelper {

	/**
	 * The order matters: loadDevices reads by index, so rowid must stay at 0 and friendlyName at
	 * 6.
	 */
	private static final String[] columns		= { "rowid", "udn_model", "media", "selected", "wifi", "hls_fail", "friendlyName" };

	private SQLiteDatabase database;

	public DlnaDbHelper() {
		super(QQLiveApplication.getAppContext(), "dlna_db", null, 1);
		// The handle is opened once here and reused by both save and load; opening it runs
		// onCreate on first use.
		database = getReadableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// UNIQUE(wifi,udn_model) ON CONFLICT REPLACE means inserting an existing pair deletes
			// the old row and adds a new one with a new rowid.
			db.execSQL("CREATE TABLE dlna(udn_model VARCHAR,media INTEGER,selected INTEGER,hls_fail INTEGER,wifi VARCHAR,friendlyName VARCHAR,reserved VARCHAR, UNIQUE(wifi,udn_model) ON CONFLICT REPLACE )");
		} catch (SQLiteException e) {
			AppLog.logException("DlnaDBHelper", e);
			db.close();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 持久化设备信息，并分配rowId。
	 */
	public synchronized void saveDevices(List<DlnaDevice> devList) {
		// One ContentValues is reused for every device. Each iteration overwrites all six keys, so
		// no value leaks from the previous device.
		ContentValues values = new ContentValues();
		for (DlnaDevice dev : devList) {
			if (!dev.isDirty()) {
				continue;
			}
			// The dirty flag is cleared before the write, so a device is not written again on the
			// next save even if this write fails.
			dev.clearDirty();

			// Column names don't match the fields: media holds rank, selected holds last active
			// time, hls_fail holds weight, and wifi holds location.
			values.put("udn_model", dev.identity);
			values.put("media", dev.getRank());
			values.put("wifi", dev.location);
			values.put("selected", dev.getLastActiveTime());
			values.put("hls_fail", dev.getWeight());
			values.put("friendlyName", dev.getDisplayName());
			// 如果是第一次创建，则返回rowid，并将其存入dev中
			if (dev.getCreateTime() == 0) {
				long id = database.insert("dlna", null, values);
				dev.setCreateTime(id);
				AppLog.info("DlnaDBHelper", String.format("Insert(name=%s, udn=%s, time=%d) rowid=%d", dev.getDisplayName(), dev.identity,
						dev.getLastActiveTime(), id));
			} else {
				// Matching by rowid means an update touches only the row this device created; the
				// return value is the number of rows changed.
				int retVal = database.update("dlna", values, "rowid=" + dev.getCreateTime(), null);
				AppLog.info("DlnaDBHelper", String.format("Update(name=%s, udn=%s, time=%d, rowid=%d) ret=%d", dev.getDisplayName(), dev.identity,
						dev.getLastActiveTime(), dev.getCreateTime(), retVal));
			}
		}
	}
	
	public synchronized List<DlnaDevice> loadDevices() {
		List<DlnaDevice> devList = new ArrayList<DlnaDevice>();
		Cursor c = null;
		try {
			c = database.query("dlna", columns, null, null, null, null, "wifi");
			while (c.moveToNext()) {
				long createTime = c.getLong(0);
				String identity = c.getString(1);
				int     rank = c.getInt(2);
				long    time = c.getLong(3);
				String location = c.getString(4);
				int weight = c.getInt(5);
				String displayName = c.getString(6);

				devList.add(new DlnaDevice(createTime, identity, location, time, rank, weight, displayName));
				AppLog.info("DlnaDBHelper", String.format("load() ssid=%s udn=%s name=%s time=%d rowid=%d", location, identity, displayName, time, createTime));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return devList;
	}

}
