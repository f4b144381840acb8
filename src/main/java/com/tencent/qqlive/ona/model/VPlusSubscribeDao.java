/*
 * Stores subscription feeds in the VRssSubscribe SQLite table, one row per user and key, with each
 * feed serialized as a JCE blob. The constructor registers with the database helper, and its
 * getDbVersion callback supplies the database that every other method uses. loadDbItems decodes
 * rows into a caller's map. saveDbItems deletes rows for feeds in state 0 and upserts feeds in
 * state 1. replaceDbItems empties the table and then saves a full list.
 */
package com.tencent.qqlive.ona.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.taf.jce.JceInputStream;
import com.tencent.qqlive.ona.manager.DbVersionCallback;
import com.tencent.qqlive.ona.manager.OnaDatabaseHelper;
import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class VPlusSubscribeDao implements DbVersionCallback {

	private SQLiteDatabase db;

	private static final String[] projectionColumns = {
			"_id", 
			"userId", 
			"rssKey", 
			"content" };

	private static final String[] contentColumn = new String[]{ "content" };
	
	/**
	 * One cursor window is reused by every query in loadDbItems and detached from the cursor
	 * afterwards.
	 */
	VPlusSubscribeModel.MyCursorWindow cursorWindow = new VPlusSubscribeModel.MyCursorWindow(true);

	public VPlusSubscribeDao() {
		OnaDatabaseHelper.getInstance().ensureVersion("VRssSubscribe", this);
	}
	
	@Override
	public int getDbVersion(SQLiteDatabase db, String table) {
		// The database reference is captured here; version 1 is reported and the upgrade and
		// downgrade hooks do nothing.
		this.db = db;
		return 1;
	}

	@Override
	public void onDbCreated(String table) {
		String sql = "CREATE TABLE IF NOT EXISTS VRssSubscribe (_id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,rssKey TEXT,content BLOB )";
		db.execSQL(sql);
		// The unique index on (userId, rssKey) lets replace in saveDbItems overwrite a user's
		// existing row for a key instead of adding a duplicate.
		db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS VRssSubscribeIndex ON VRssSubscribe(userId,rssKey)");
	}

	@Override
	public void onDbUpgrade(String table, int oldVersion, int newVersion) {

	}
	
	@Override
	public void onDbDowngrade(String table, int oldVersion, int newVersion) {

	}
	
	public void clearAll() {
		db.delete("VRssSubscribe", null, null);
	}
	
	@SuppressWarnings("resource")
	public void loadDbItems(String userId, Map<String, ONAVRSSFeed> cachedStateList){
		synchronized(this) {
			String whereClause;
			String[] whereArgs;
			// With no user, only anonymous rows (empty userId) are read; with a user, both that
			// user's rows and the anonymous rows are read.
			if (userId == null || userId.length() == 0) {
				whereClause = "userId=''";
				whereArgs = null;
			} else {
				whereClause = "userId=? OR userId=''";
				whereArgs = new String[]{userId};
			}
			
			SQLiteCursor cursor = null;
			synchronized(this) {
				try{
					// Rows come back ordered by _id, so when several rows share an rssKey the
					// last-inserted one ends up in the map.
					cursor = (SQLiteCursor)db.query("VRssSubscribe", 
							contentColumn, 
							whereClause, 
							whereArgs, 
							null, 
							null,
							"_id");
				} catch(Exception ex) {
					// A failed query returns without touching the map.
					return;
				}
				
				try {
					int loadCount = 0;
					if (cursor != null) {
						cursor.setWindow(cursorWindow);
						
						// An exception while decoding ends the loop and skips the log line; feeds
						// already added stay in the caller's map.
						while (cursor.moveToNext()) {
							byte[] content = cursor.getBlob(0);
							ONAVRSSFeed rssFeed = new ONAVRSSFeed();
							JceInputStream buffer = new JceInputStream(content);
							// saveDbItems writes feeds with UTF-8, so they are read back with the
							// same encoding.
							buffer.setServerEncoding("UTF-8");
							rssFeed.readFrom(buffer);
							cachedStateList.put(rssFeed.rssItem.rssKey, rssFeed);
							loadCount++;
						}
						
					}
					AppLog.info("VPlusSubscribeModel", "数据库里item的size = " + loadCount);
				} catch(Exception ex) {
				} finally {
					if (cursor != null) {
						try {
							cursor.setWindow(null);
							cursor.close();
						} catch(Exception ex) {
							
						}
					}
				}
			}
		}
	}
	
	public void saveDbItems(String userId, List<ONAVRSSFeed> cacheStateList) {
		// A null user is stored as the empty string, the value loadDbItems matches for anonymous
		// rows.
		if (userId == null) {
			userId = "";
		}
		// The same ContentValues is reused for every row: userId is set once, and rssKey and
		// content are overwritten for each feed.
		final ContentValues values = new ContentValues(projectionColumns.length);
		values.put("userId", userId);
		int totalCount = cacheStateList.size();
		int loadCount = 0;
		String[] deleteArgs = null;
		String deletionClause = null;
		for (int i = 0; i < totalCount; i++) {
			ONAVRSSFeed rssFeed = cacheStateList.get(i);
			// Feeds with no rssItem, or with a state other than 0 or 1, are neither deleted nor
			// saved.
			if (rssFeed.rssItem != null && rssFeed.rssItem.rssState == 0) {
				if (deleteArgs == null) {
					deletionClause = "rssKey=?";
					deleteArgs = new String[1];
				}
				deleteArgs[0] = rssFeed.rssItem.rssKey;
				// The delete matches on rssKey alone, so it removes that key's rows for every
				// user, not only for userId.
				db.delete("VRssSubscribe", deletionClause, deleteArgs);
			} else if (rssFeed.rssItem != null && rssFeed.rssItem.rssState == 1) {
				values.put("rssKey", rssFeed.rssItem.rssKey);
				values.put("content", rssFeed.toByteArray("UTF-8"));
				// replace inserts a new row or overwrites through the unique (userId, rssKey)
				// index; loadCount counts only these saved rows.
				db.replace("VRssSubscribe", null, values);
				loadCount++;
			}
		}
		AppLog.info("VPlusSubscribeModel", String.format("load db item stateAdded Size = %d, userId = %s", loadCount, userId));
	}
	
	public void replaceDbItems(String userId, ArrayList<ONAVRSSFeed> allContents) {
		if(userId == null) {
			userId = "";
		}

		// Removes every user's rows, not only this user's, before saving the given list.
		db.delete("VRssSubscribe", null, null);
		saveDbItems(userId, allContents);
	}
}
