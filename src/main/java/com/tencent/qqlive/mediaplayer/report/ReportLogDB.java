/*
 * Singleton SQLite store for report logs that keeps each report as several key/value rows sharing
 * one record id, plus a one-row table holding the id counter. addRecord checks the number of
 * distinct ids against PlayerConfig.report_db_max_store_num, takes the next id from getCurrentID,
 * advances the counter with increaseRecordID, then inserts every non-null pair in one transaction.
 * getAllRecord regroups rows by id, and removeRecord deletes one id's rows. The shared static
 * database is opened by getInstance, so it must be called first; if opening failed, each method
 * returns false, an empty map or the error code.
 */
package com.tencent.qqlive.mediaplayer.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig.PlayerConfig;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class ReportLogDB extends SQLiteOpenHelper {

	private static final String TAG = "ReportDB";

	/**
	 * 存放日志的数据库 表名
	 * */
	public static final String TAB_REPORT_LOG_NAME = "table_report_log";

	/**
	 * 存放当前ID的表名
	 * */
	public static final String TAB_REPORT_ID_NAME = "table_report_id";

	/**
	 * 存放log的 数据库的 名字
	 * */
	public static final String DATABASE_NAME = "report_db";

	/**
	 * 数据库版本号
	 * */
	private static final int DATABASE_VERSION = 1;

	/**
	 * 数据库操作错误码
	 * */
	private static final int OPERATION_DB_ERROR = -1000;

	/**
	 * log 的表中，每一条记录的 id
	 * */
	public static final String FILED_RECORDID = "recordid";
	public static final int COLUMNINDEX_RECORDID = 0;

	/**
	 * log 的中，每个键值中，键的字段
	 * */
	public static final String FILED_REPORT_KEY = "key";
	public static final int COLUMNINDEX_REPORT_KEY = 1;

	/**
	 * log 的中，每个键值中，值的字段
	 * */
	public static final String FILED_REPORT_VALUE = "value";
	public static final int COLUMNINDEX_REPORT_VALUE = 2;

	/**
	 * Both are static and shared by all callers; mDb stays null when opening failed, and every
	 * operation checks it before use.
	 */
	private static ReportLogDB Instance = null;

	private static SQLiteDatabase mDb = null;

	private final boolean debug = false;

	private ReportLogDB(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns null only when no instance exists yet and context is null; later calls reuse the
	 * first context. If opening the database fails, mDb stays null and the next call tries again.
	 */
	public static synchronized ReportLogDB getInstance(Context context) {
		if (Instance == null) {
			if (context != null) {
				Instance = new ReportLogDB(context);
			} else
				return null;
		}
		if (mDb == null) {
			try {
				mDb = Instance.getWritableDatabase();
			} catch (Throwable error) {
				mDb = null;
				LogUtil.printTag("", 83, 10, TAG, "创建数据库表失败！" + error.toString());
			}
		}
		return Instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (db != null) {
			// The log table has no unique id: a report with three pairs becomes three rows with
			// the same recordid. The id table is meant to hold a single counter row.
			String createSql = "create table " + TAB_REPORT_LOG_NAME
					+ "(" + FILED_RECORDID + " int key," + FILED_REPORT_KEY + " varchar(" + 255 + ")," + FILED_REPORT_VALUE + " varchar(" + 255 + "))";
			try {
				db.execSQL(createSql);
				createSql = "create table " + TAB_REPORT_ID_NAME
						+ "(" + FILED_RECORDID + " int key)";
				db.execSQL(createSql);
				LogUtil.printTag("", 83, 40, TAG, "创建数据库表成功，sql = " + createSql);
			} catch (Throwable error) {
				try {
					if (db != null)
						db.close();
				} catch (Throwable e) {
					LogUtil.printTag("", 83, 10, TAG, "onCreate =" + e.toString());
				}
				LogUtil.printTag("", 83, 10, TAG, "创建数据库表失败！sql=" + createSql);
			}
		}
	}

	/**
	 * Returns false for a null or empty map, a failed count or id read, a full store, a failed
	 * counter update or a failed insert.
	 */
	public synchronized boolean addRecord(HashMap<String, String> reportLog) {
		boolean result = true;
		if (reportLog != null && reportLog.size() != 0) {
			int recordNum = getRecordNum();
			if (OPERATION_DB_ERROR == recordNum) {
				LogUtil.printTag("", 83, 10, TAG, "[addRecord] operation error");
				return false;
			}
			LogUtil.printTag("", 83, 40, TAG, "[addRecord] recordNum = " + recordNum);
			// The check is strict, so with a limit of 100 a store already holding 100 records
			// still accepts one more, and only 101 or more is rejected.
			if (recordNum > PlayerConfig.report_db_max_store_num) {
				LogUtil.printTag("", 83, 10, TAG, "[addRecord] recordNum = " + recordNum + " > " + PlayerConfig.report_db_max_store_num);
				return false;
			}
			int recordid = getCurrentID();
			if (OPERATION_DB_ERROR != recordid) {
				recordid++;
				// The counter advances before the inserts, so an id is used up even if the inserts
				// then fail or every pair is skipped.
				if (!increaseRecordID(recordid - 1)) {
					return false;
				}
				try {
					if (mDb != null) {
						// All pairs of one report are committed together; if anything throws,
						// endTransaction runs without setTransactionSuccessful and the inserts are
						// rolled back.
						mDb.beginTransaction();
						for (Map.Entry<String, String> entry : reportLog.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();
							// Null keys or values are dropped; if every pair is dropped, nothing
							// is inserted but the method still returns true.
							if (key == null || value == null) {
								continue;
							}
							ContentValues contentValues = new ContentValues();
							contentValues.put(FILED_RECORDID, recordid);
							contentValues.put(FILED_REPORT_KEY, key);
							contentValues.put(FILED_REPORT_VALUE, value);
							if (contentValues != null) {
								mDb.insert(TAB_REPORT_LOG_NAME, null, contentValues);
								LogUtil.printTag("", 83, 40, TAG, "插入记录成功," + "id=" + recordid
										+ ",key = " + key + ",value=" + value);
							}
						}
						mDb.setTransactionSuccessful();
					}
				} catch (Throwable error) {
					result = false;
					LogUtil.printTag("", 83, 10, TAG, "addRecord insert失败！！！！！！！！！！！！");
				} finally {
					try {
						if (mDb != null)
							mDb.endTransaction();
					} catch (Throwable e) {
						LogUtil.printTag("", 83, 10, TAG, "mDb.endTransaction() throws error" + e.toString());
					}
				}
			} else {
				result = false;
			}
		} else {
			LogUtil.printTag("", 83, 10, TAG, "addRecord reportLog == null!");
			result = false;
		}
		return result;
	}

	/**
	 * Deletes every row of that record id; returns true even when nothing matched or the database
	 * is not open.
	 */
	public synchronized boolean removeRecord(int id) {
		boolean result = true;
		try {
			if (mDb != null) {
				String[] where = {String.valueOf(id)};
				mDb.delete(TAB_REPORT_LOG_NAME, FILED_RECORDID + "=?", where);
				LogUtil.printTag("", 83, 40, TAG, "删除记录成功,id=" + id);
			}
		} catch (Throwable error) {
			result = false;
			LogUtil.printTag("", 83, 10, TAG, "removeRecord 获取数据库表失败！");
		}
		return result;
	}

	/**
	 * Rebuilds each report as a map keyed by record id; if a record repeats a key, the later row
	 * wins. Returns an empty map on failure or when the database is not open.
	 */
	public synchronized HashMap<Integer, HashMap<String, String>> getAllRecord() {
		HashMap<Integer, HashMap<String, String>> resultLog = new HashMap<Integer, HashMap<String, String>>();
		Cursor cursor = null;
		try {
			if (mDb != null) {
				cursor = mDb.query(TAB_REPORT_LOG_NAME, null, null, null, null, null, null, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					// The COLUMNINDEX constants follow the column order of the create statement,
					// since the query selects all columns.
					int id = cursor.getInt(COLUMNINDEX_RECORDID);
					String key = cursor.getString(COLUMNINDEX_REPORT_KEY);
					String value = cursor.getString(COLUMNINDEX_REPORT_VALUE);
					HashMap<String, String> itemLog = resultLog.get(id);
					if (itemLog == null) {
						itemLog = new HashMap<String, String>();
					}
					itemLog.put(key, value);
					LogUtil.printTag("", 83, 40, TAG, "getAllRecord," + "id=" + id + ",key=" + key + ",value=" + value);
					resultLog.put(id, itemLog);
					cursor.moveToNext();
				}
			}
		} catch (Throwable error) {
			LogUtil.printTag("", 83, 10, TAG, "getAllRecord数据库操作失败！！！！！！！！！！！！");
			LogUtil.printTag("", 83, 10, TAG, error.toString());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Throwable error) {
					LogUtil.printTag("", 83, 10, TAG, "cursor.close()," + error.toString());
				}
			}
		}
		return resultLog;
	}

	/**
	 * Returns the value of the last row in the id table, or OPERATION_DB_ERROR when reading or
	 * seeding fails.
	 */
	private synchronized int getCurrentID() {
		boolean operateSuccess = true;
		int currentid = -1;
		Cursor cursor = null;
		try {
			if (mDb != null) {
				cursor = mDb.query(TAB_REPORT_ID_NAME, null, null, null, null, null, null, null);
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					currentid = cursor.getInt(COLUMNINDEX_RECORDID);
					LogUtil.printTag("", 83, 40, TAG, "getCurrentID=" + currentid);
					cursor.moveToNext();
				}
			} else {
				operateSuccess = false;
			}
		} catch (Throwable error) {
			operateSuccess = false;
			LogUtil.printTag("", 83, 10, TAG, "getCurrentID数据库操作失败！！！！！！！！！！！！");
			LogUtil.printTag("", 83, 10, TAG, error.toString());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Throwable error) {
					operateSuccess = false;
					LogUtil.printTag("", 83, 10, TAG, "cursor.close()," + error.toString());
				}
			}
		}
		if (operateSuccess == false) {
			return OPERATION_DB_ERROR;
		}
		// On an empty table a 0 row is inserted but -1 is returned: addRecord then uses id 0, and
		// increaseRecordID(-1) matches no row, leaving the counter at 0. The next call reads 0 and
		// gives id 1, so ids still do not repeat.
		if (currentid == -1) {
			try {
				ContentValues contentValues = new ContentValues();
				contentValues.put(FILED_RECORDID, 0);
				if (contentValues != null && mDb != null) {
					mDb.insert(TAB_REPORT_ID_NAME, null, contentValues);
				} else {
					operateSuccess = false;
				}
			} catch (Throwable error) {
				operateSuccess = false;
				LogUtil.printTag("", 83, 10, TAG, "getCurrentID插入首条数据失败");
				LogUtil.printTag("", 83, 10, TAG, error.toString());
			}
		}

		if (operateSuccess == false) {
			return OPERATION_DB_ERROR;
		}
		return currentid;
	}

	/**
	 * Rewrites the counter row equal to id as id + 1, e.g. 4 becomes 5. When no row matches,
	 * nothing changes and true is still returned.
	 */
	private synchronized boolean increaseRecordID(int id) {
		boolean result = true;
		try {
			if (mDb != null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put(FILED_RECORDID, id + 1);
				if (contentValues != null) {
					String[] where = {String.valueOf(id)};
					mDb.update(TAB_REPORT_ID_NAME, contentValues, FILED_RECORDID + "=?", where);
				} else {
					result = false;
				}
			} else {
				result = false;
			}
		} catch (Throwable error) {
			result = false;
			LogUtil.printTag("", 83, 10, TAG, "increaseRecordID failed. " + error.toString());
		}
		return result;
	}

	/**
	 * Counts distinct record ids, that is reports rather than rows, so a report with five pairs
	 * counts once.
	 */
	private synchronized int getRecordNum() {
		boolean operateSuccess = true;
		int recordNum = 0;
		Cursor cursor = null;
		try {
			if (mDb != null) {
				String sql = "select count(distinct(" + FILED_RECORDID + ")) from " + TAB_REPORT_LOG_NAME;
				cursor = mDb.rawQuery(sql, null);
				cursor.moveToFirst();
				recordNum = cursor.getInt(0);
			} else {
				operateSuccess = false;
			}
		} catch (Throwable error) {
			operateSuccess = false;
			LogUtil.printTag("", 83, 10, TAG, "getRecordNum failed. " + error.toString());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Throwable error) {
					operateSuccess = false;
					LogUtil.printTag("", 83, 10, TAG, "cursor.close()," + error.toString());
				}
			}
		}
		if (operateSuccess == false) {
			return OPERATION_DB_ERROR;
		}
		return recordNum;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops both tables and recreates them, so stored logs are lost.
		if (newVersion != oldVersion && db != null) {
			db.execSQL("DROP TABLE IF EXISTS " + TAB_REPORT_LOG_NAME + ";");
			db.execSQL("DROP TABLE IF EXISTS " + TAB_REPORT_ID_NAME + ";");
			onCreate(db);
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Downgrades are handled the same way as upgrades.
		if (newVersion != oldVersion && db != null) {
			db.execSQL("DROP TABLE IF EXISTS " + TAB_REPORT_LOG_NAME + ";");
			db.execSQL("DROP TABLE IF EXISTS " + TAB_REPORT_ID_NAME + ";");
			onCreate(db);
		}
	}
}
