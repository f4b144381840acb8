/*
 * Stores offline-download records in one SQLite table named like the database file, with a single
 * helper instance and a static writable handle opened by getInstance. Writes go through
 * buildContentValues. Reads share one reusable cursor window, which each query attaches and
 * detaches before closing its cursor. readRecord rebuilds a record by column position, so COLUMNS,
 * the create statement and readRecord must keep the same order. Public data methods are
 * synchronized, and SQLite failures are reported through reportDbError and turned into false, null
 * or partial results rather than rethrown, except while creating the table.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线缓存 DB(v2)
 */
public class DownloadRecordInfoDB extends SQLiteOpenHelper {
	/**
	 * 离线缓存 DB文件名
	 */
	private static final String OFFLINE_CACHE_DB_NAME = "download_db";

	/**
	 * 离线缓存 DB版本号
	 */
	private static final int OFFLINE_CACHE_DB_VERSION = 2;

	private static final String[] COLUMNS = new String[] { "recordid", "coverid", "covername", "episodeid", "episodename", "columid",
		"imageurl", "groupmark", "videosize", "watchflag", "copyrightflag", "intext1", "intext2", "stringext1", "stringext2" };
	
	/**
	 * Set by getInstance from the first helper; the data methods use this handle rather than
	 * opening the database themselves.
	 */
	private static DownloadRecordInfoDB instance = null;
	private static SQLiteDatabase database = null;
	private final boolean readOnly = false;
	/**
	 * One window shared by all queries. MyCursorWindow ignores close(), so cursors can detach from
	 * it without freeing it, and only this helper's close() releases it.
	 */
	private MyCursorWindow cursorWindow = new MyCursorWindow(true);
	
	/**
	 * Creates the helper lazily and opens the writable database on first use, which can run
	 * onCreate or onUpgrade. If the application context is not yet available it returns null, and
	 * a later call tries again.
	 */
	public static synchronized DownloadRecordInfoDB getInstance(){
		if(instance == null){
			synchronized (DownloadRecordInfoDB.class) {
				if (instance == null) {
					final Context context = QQLiveApplication.getAppContext();
					if(context != null){
						instance = new DownloadRecordInfoDB(context);
						if(database == null){
							database = instance.getWritableDatabase();
						}
					}
				}
			}
		}
		return instance;
	}
	
	@Override
	public synchronized void close() {
		// Closes the database the helper opened, then frees the shared window through
		// releaseReferences, since the window's own close() does nothing.
		super.close();
		cursorWindow.releaseReferences();
	}
	
	private DownloadRecordInfoDB(final Context context) {
		super(context, OFFLINE_CACHE_DB_NAME, null, OFFLINE_CACHE_DB_VERSION);
	}
	
	@Override
	public void onCreate(final SQLiteDatabase db) {
		try{
			// The 15 columns follow COLUMNS, with recordid as primary key. A failure is reported
			// and rethrown, so opening the database fails instead of going on without the table.
			db.execSQL("create table " + OFFLINE_CACHE_DB_NAME + "(recordid varchar(50) primary key,coverid varchar(50),covername varchar(255),episodeid varchar(50),episodename varchar(255),columid varchar(50),imageurl varchar(255),groupmark varchar(50),videosize INTEGER DEFAULT 0,watchflag INTEGER DEFAULT 0,copyrightflag varchar(50),intext1 INTEGER DEFAULT 0,intext2 INTEGER DEFAULT 0,stringext1 varchar(50),stringext2 varchar(50))");
			
		}catch(SQLiteException e){
			reportDbError(e);
			throw e;
		}
	}

	/**
	 * Returns false only for a null record or a thrown SQLiteException. SQLiteDatabase.insert
	 * signals a constraint failure, such as a recordid that already exists, by returning -1 rather
	 * than throwing. That value is not checked here, so the result is then still true, as it also
	 * is when the handle is null.
	 */
	public synchronized boolean insertRecord(final DownloadRecordInfo record) {
		boolean bResult = true;
		if(record == null){
			return false;
		}
		try {
			if(database != null){
				final ContentValues insertValues = buildContentValues(record);
				if(insertValues != null){
					database.insert(OFFLINE_CACHE_DB_NAME, null, insertValues);
				}
			}
		} catch (SQLiteException e) {
			reportDbError(e);
			bResult = false;
		}
		return bResult;
	}

	/**
	 * Rewrites every column of the row whose recordid matches. If no row matches, nothing changes
	 * and the result is still true, so true does not mean a row existed.
	 */
	public synchronized boolean updateRecord(final DownloadRecordInfo record) {
		boolean bResult = true;
		if(record == null){
			return false;
		}
		try {
			if(database != null){
				final ContentValues updateValues = buildContentValues(record);
				if(updateValues != null){
					String[] strSelectionArg = new String[]{ record.getRecordId() };
					database.update(OFFLINE_CACHE_DB_NAME, updateValues, "recordid=?", strSelectionArg);
				}
			}
		} catch (SQLiteException e) {
			reportDbError(e);
			bResult = false;
		}
		return bResult;
	}
	
	public synchronized boolean deleteByEpisodeIds(final String[] strEpisodeIds) {
		boolean bResult = true;
		// A null or empty id array returns false before touching the database.
		if(strEpisodeIds == null || strEpisodeIds.length <= 0){
			return false;
		}
		try {
			if(database != null){
				// each id is quoted and escaped so it cannot break out of its literal
				final StringBuilder strIds = new StringBuilder();
				for (int i = 0; i < strEpisodeIds.length; i++) {
					if (i > 0) {
						strIds.append(", ");
					}
					// String.valueOf turns a null element into the text null rather than failing.
					// For example, ids {"a", "b'c"} give the statement DELETE FROM download_db
					// WHERE episodeid IN ('a', 'b''c');
					DatabaseUtils.appendEscapedSQLString(strIds, String.valueOf(strEpisodeIds[i]));
				}
				final String strDeleteSQL = String.format("DELETE FROM %s WHERE %s IN (%s);", OFFLINE_CACHE_DB_NAME, "episodeid", strIds);
				database.execSQL(strDeleteSQL);
			}
		} catch (SQLiteException e) {
			reportDbError(e);
			bResult = false;
		}
		
		return bResult;
	}
	
	/**
	 * Maps a record to the table's columns, and returns null only for a null record.
	 */
	private ContentValues buildContentValues(final DownloadRecordInfo record) {
		ContentValues values = null;
		
		if (record != null) {
			// A group key or storage of "0" is treated as absent and cleared on the caller's
			// record itself. The row then stores NULL, and the in-memory record matches what
			// readRecord later returns.
			if("0".equals(record.getGroupKey())){
				record.setGroupKey(null);
			}
			if("0".equals(record.getStorage())){
				record.setStorage(null);
			}
			values = new ContentValues();
			values.put("recordid", record.getRecordId());
			values.put("coverid", record.getCoverId());
			values.put("covername", record.getVideoName());
			values.put("episodeid", record.getEpisodeId());
			values.put("episodename", record.getEpisodeName());
			values.put("columid", record.getStorage());
			values.put("imageurl", record.getImageUrl());
			values.put("groupmark", record.getGroupKey());
			values.put("videosize", record.getTotalFileSize());
			// Stored as 1 or 0; readRecord treats any value above 0 as selected.
			values.put("watchflag", record.isSelected() ? 1 : 0);
			values.put("copyrightflag", record.getLocalPath());
			values.put("intext1", record.getCurrState());
			values.put("intext2", record.getErrorCode());
			values.put("stringext1", record.getStatusText());
			values.put("stringext2", record.getFilePath());
		}
		
		return values;
	}
	
	/**
	 * Returns every row, never null. An SQLiteException is reported and leaves whatever rows were
	 * read before it. The static handle must already be open through getInstance.
	 */
	public synchronized ArrayList<DownloadRecordInfo> queryAllRecords() {
		final ArrayList<DownloadRecordInfo> records = new ArrayList<DownloadRecordInfo>();
		SQLiteCursor cursor = null;
		try {
			cursor = (SQLiteCursor) database.query(OFFLINE_CACHE_DB_NAME, COLUMNS, null, null, null, null, null, null);
			// Attaching the shared window before the first moveToNext makes the cursor fill it
			// instead of allocating its own.
			cursor.setWindow(cursorWindow);
			while (cursor.moveToNext()) {
				final DownloadRecordInfo record = readRecord(cursor);
				if (record != null) {
					records.add(record);
				}
			}
		} catch (SQLiteException e) {
			reportDbError(e);
		} finally {
			if (cursor != null) {
				// Detaching calls the window's close(), which MyCursorWindow ignores, so closing
				// the cursor cannot free the window needed by the next query.
				cursor.setWindow(null);
				cursor.close();
			}
		}
		
		return records;
	}
	/**
	 * 按record_id过滤 分集记录
	 */
	public synchronized DownloadRecordInfo queryRecordById(final String recordId){
		// Returns null for an empty id, when no row matches, or after a reported SQLiteException.
		// Because recordid is the primary key, at most one row can match.
		DownloadRecordInfo record = null;
		if(!CommonUtils.isEmpty(recordId)){
			SQLiteCursor cursor = null;
			try {
				cursor = (SQLiteCursor) database.query(OFFLINE_CACHE_DB_NAME, COLUMNS, "recordid=?", new String [] {recordId}, 
						null, null, null, null);
				cursor.setWindow(cursorWindow);
				if (cursor.moveToNext()) {
					record = readRecord(cursor);
				}
			} catch (SQLiteException e) {
				reportDbError(e);
			} finally {
				if (cursor != null) {
					cursor.setWindow(null);
					cursor.close();
				}
			}
		}
		return record;
	}
	/**
	 * 按groupmark 过滤一季的分集记录
	 */
	public synchronized List<DownloadRecordInfo> queryRecordsByGroupMark(final String groupMark){
		// Returns null for an empty group mark; otherwise returns a list, which is empty when no
		// row matches.
		List<DownloadRecordInfo> records = null;
		if(!CommonUtils.isEmpty(groupMark)){
			records = new ArrayList<DownloadRecordInfo>();
			SQLiteCursor cursor = null;
			try {
				cursor = (SQLiteCursor) database.query(OFFLINE_CACHE_DB_NAME, COLUMNS, "groupmark=?", new String [] {groupMark}, 
						null, null, null, null);
				cursor.setWindow(cursorWindow);
				while (cursor.moveToNext()) {
					final DownloadRecordInfo record = readRecord(cursor);
					if (record != null) {
						records.add(record);
					}
				}
			} catch (SQLiteException e) {
				reportDbError(e);
			} finally {
				if (cursor != null) {
					cursor.setWindow(null);
					cursor.close();
				}
			}
		}
		return records;
	}
	
	/**
	 * Finds rows whose recordid is in the given list and whose watchflag is 0. That 0 is inserted
	 * at the front of the caller's list to fill the watchflag placeholder, and it remains in the
	 * list after the call. Returns null for a null or empty list, when nothing matches, or after a
	 * reported SQLiteException; otherwise returns an array of the matching rows.
	 */
	public synchronized DownloadRecordInfo[] queryRecordsByIds(final List<String> appendRecordIds) {
		DownloadRecordInfo[] records = null;
		if(appendRecordIds != null && appendRecordIds.size() > 0){
			appendRecordIds.add(0, "0");
			String[] strSelectionArgs = appendRecordIds.toArray(new String[appendRecordIds.size()]);
			SQLiteCursor cursor = null;
			try {
				final String selection = "watchflag =? and recordid IN (" + buildPlaceholders(appendRecordIds.size()) + ")";
				
				cursor = (SQLiteCursor) database.query(OFFLINE_CACHE_DB_NAME, COLUMNS,
						selection, strSelectionArgs, null, null, null);
				cursor.setWindow(cursorWindow);
				// The outer loop runs at most once. The inner loop drains the cursor, and the
				// method returns from inside the try, while finally still detaches the window and
				// closes the cursor. If there are no rows, records stays null.
				while (cursor.moveToNext()) {
					ArrayList<DownloadRecordInfo> tempList = new ArrayList<DownloadRecordInfo>();
					do {
						DownloadRecordInfo item = readRecord(cursor);
						tempList.add(item);
					} while (cursor.moveToNext());
					records = tempList.toArray(new DownloadRecordInfo[tempList.size()]);
					return records;
				}
			} catch (SQLiteException e) {
				reportDbError(e);
			} finally {
				if (cursor != null) {
					cursor.setWindow(null);
					cursor.close();
				}
			}
		}
		return records;
	}
	
	/**
	 * Joins length question marks with commas; for example, 3 gives "?,?,?", whose 5 characters
	 * equal the 2*length-1 capacity. A length below 1 throws a RuntimeException, which the
	 * SQLiteException handlers do not catch.
	 */
	private String buildPlaceholders(final int length){
		if(length < 1){
			throw new RuntimeException("No placeholders");
		}else{
			final StringBuilder sb = new StringBuilder(length * 2 -1);
			sb.append("?");
			for(int i=1;i<length;i++){
				sb.append(",?");
			}
			return sb.toString();
		}
	}
	
	/**
	 * Reads the current cursor row by position in COLUMNS order. NULL text columns become null and
	 * NULL numeric columns become 0.
	 */
	private DownloadRecordInfo readRecord(final Cursor cursor) {
		DownloadRecordInfo record = null;
		if (cursor != null) {
			record = new DownloadRecordInfo();
//			recordid
			record.setRecordId(getStringValue(cursor, 0));
//			coverid
			record.setCoverId(getStringValue(cursor, 1));
//			covername
			record.setVideoName(getStringValue(cursor, 2));
//			episodeid
			record.setEpisodeId(getStringValue(cursor, 3));
//			episodename
			record.setEpisodeName(getStringValue(cursor, 4));
//			columid
			record.setStorage(getStringValue(cursor, 5));
//			imageurl
			record.setImageUrl(getStringValue(cursor, 6));
//			groupmark
			record.setGroupKey(getStringValue(cursor, 7));
//			videosize
			record.setTotalFileSize(getLongValue(cursor, 8));
//			watchflag
			boolean watchflag = getIntValue(cursor, 9) <= 0 ? false : true;
			// A stored NULL reads as 0, so both NULL and 0 mean not selected.
			record.setSelected(watchflag);
//			copyrightflag
			record.setLocalPath(getStringValue(cursor, 10));
//			intext1
			record.setCurrState(getIntValue(cursor, 11));
//			intext2
			record.setErrorCode(getIntValue(cursor, 12));
//			stringext1
			record.setStatusText(getStringValue(cursor, 13));
//			stringext2
			record.setFilePath(getStringValue(cursor, 14));
			
		}
		
		return record;
	}

	/**
	 * Returns 0 both for a NULL column and when reading fails, because any exception is swallowed,
	 * so a stored 0 cannot be told apart from a missing value.
	 */
	private int getIntValue(final Cursor cursor, final int index) {
		int nValue = 0;
		try {
			if (!cursor.isNull(index)) {
				nValue = cursor.getInt(index);
			}
		} catch (Exception e) {
			// Do nothing
		}
		return nValue;
	}

	/**
	 * Follows the same rule as getIntValue for 64-bit values such as the file size in videosize.
	 */
	public long getLongValue(final Cursor cursor, final int index) {
		long lValue = 0;
		try {
			if (!cursor.isNull(index)) {
				lValue = cursor.getLong(index);
			}
		} catch (Exception e) {
			// Do nothing
		}
		return lValue;
	}
	
	/**
	 * Returns null for a NULL column. Unlike the numeric readers, it does not catch exceptions, so
	 * a bad index or a closed cursor propagates.
	 */
	public String getStringValue(final Cursor cursor, final int index) {
		String strValue = null;
		if(!cursor.isNull(index)){
			strValue = cursor.getString(index);
		}
		
		return strValue;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only a version-1 database is migrated, by adding the six version-2 columns. Existing
		// rows get the column defaults: 0 for the integer columns and NULL for the text ones. Any
		// other old version is left unchanged.
		switch (oldVersion) {
		case 1:
			// 更新数据库加添加一些字段：watchFlag、copyrightFlag、intExt1、intExt2、stringExt1、stringExt2
			upgradeTableV2(db);
			break;
		default:
			break;
		}
	}

	private void upgradeTableV2(SQLiteDatabase db){
		db.execSQL("ALTER TABLE " + OFFLINE_CACHE_DB_NAME + " ADD COLUMN watchflag" + " INTEGER DEFAULT 0" + ";");
		db.execSQL("ALTER TABLE " + OFFLINE_CACHE_DB_NAME + " ADD COLUMN copyrightflag" + " varchar(50)" + ";");
		db.execSQL("ALTER TABLE " + OFFLINE_CACHE_DB_NAME + " ADD COLUMN intext1" + " INTEGER DEFAULT 0" + ";");
		db.execSQL("ALTER TABLE " + OFFLINE_CACHE_DB_NAME + " ADD COLUMN intext2" + " INTEGER DEFAULT 0" + ";");
		db.execSQL("ALTER TABLE " + OFFLINE_CACHE_DB_NAME + " ADD COLUMN stringext1" + " varchar(50)" + ";");
		db.execSQL("ALTER TABLE " + OFFLINE_CACHE_DB_NAME + " ADD COLUMN stringext2" + " varchar(50)" + ";");
	}
	
	
	/**
	 * 上报数据库读写异常
	 */
	private void reportDbError(final Exception e){
		// Sends an MTAReport event recording whether the stack trace mentions "no such table" and
		// whether the database file exists on disk, together with the trace. Any failure while
		// reporting, including a null application context, is swallowed so the caller's handling
		// continues.
		try {
			final String strDebugExceptionPhase = Log.getStackTraceString(e);
			
			boolean isHaveTable = true;
			if(!CommonUtils.isEmpty(strDebugExceptionPhase) && strDebugExceptionPhase.contains("no such table")){
				isHaveTable = false;
			}
			 // DB文件是否存在
			final File dbFile = QQLiveApplication.getAppContext().getDatabasePath(OFFLINE_CACHE_DB_NAME);
			final boolean isDBFileExist = dbFile == null ? false : dbFile.exists();
			MTAReport.reportUserEvent("dl_download_db_exception", "download_db_error_param", "isHaveTable = "+ isHaveTable + " isDBFileExist + " + isDBFileExist+ " exception = " + strDebugExceptionPhase);
		} catch (Exception ex) {
		}
	}
	
	/**
	 * A cursor window whose close() and release hook are both no-ops, so cursors can attach and
	 * detach it repeatedly. releaseReferences runs the parent's release hook to free it when the
	 * helper closes.
	 */
	static class MyCursorWindow extends CursorWindow {

		public MyCursorWindow(boolean localWindow) {
			super(localWindow);
		}
		
		@Override
		protected void onAllReferencesReleased() {
		}
		
		@Override
		public void close() {
		}
		
		public void releaseReferences(){
			super.onAllReferencesReleased();
		}
	}

}
