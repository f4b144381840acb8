/*
 * Reads queued statistics rows from the local SQLite database and deletes rows once they have been
 * uploaded. Each load method opens the database through DatabaseHelper, starts a transaction, and
 * queries one table in ascending _id order. It maps rows into record objects, stopping at a
 * per-table cap, then marks the transaction successful and ends it in finally after closing the
 * cursor. Because loads and clearUploaded both walk rows by ascending _id, a caller can load a
 * batch, upload it, and then pass the batch size to clearUploaded to drop exactly those oldest
 * rows.
 */
package com.oppo.config;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oppo.statistics.record.ActionRecord;
import com.oppo.statistics.record.AppLogRecord;
import com.oppo.statistics.record.DownloadActionRecord;
import com.oppo.statistics.record.ExceptionRecord;
import com.oppo.statistics.record.PageVisitRecord;
import com.oppo.statistics.record.SpecialAppStartRecord;
import com.oppo.statistics.record.StringPair;
import com.oppo.stats.Logger;

import java.util.LinkedList;
import java.util.List;

public final class StatisticsDbReader
{
	private static final String TAG = "NearMeStatistics";

	/**
	 * Wraps clearUploaded for the app start table between two log lines. Passing the size of the
	 * list loadAppStarts returned removes the same rows, since both walk the table by ascending
	 * _id.
	 */
	public static void clearAppStart(Context context, int uploadedCount)
	{
		Logger.log(TAG, "clear uploaded info of AppStart. start");
		clearUploaded(context, "table_app_start", uploadedCount);
		Logger.log(TAG, "clear uploaded info of AppStart. end");
	}

	// Deletes the first uploadedCount rows of the table, in _id order.
	public static void clearUploaded(Context context, String tableName, int uploadedCount)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try
		{
			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			String[] columns = { "_id" };
			cursor = db.query(tableName, columns, null, null, null, null, orderBy);
			// Stays 0 for an empty table, so the delete below then matches only rows whose _id is
			// 0 or lower.
			int id = 0;
			if ((cursor != null) && (cursor.moveToFirst()))
			{
				// The do-while counts the first row before testing the limit, so a count of zero
				// or less still sets id to the lowest _id and removes that one row.
				int uploaded = 0;
				// Example: with ids 4, 7, 9, 12 and uploadedCount 3, the loop records 4, 7, then
				// 9, and stops when the count reaches 3; the delete removes ids 4, 7 and 9 and
				// keeps 12.
				do
				{
					uploaded++;
					id = cursor.getInt(cursor.getColumnIndex("_id"));
				}
				while ((cursor.moveToNext()) && uploaded < uploadedCount);
			}
			// A single range delete on the last counted id removes every earlier row too, which
			// holds only because the ids were read in ascending order.
			db.delete(tableName, "_id <= ? ", new String[] { String.valueOf(id) });
			// Without this mark, endTransaction rolls the delete back, so a failure anywhere above
			// leaves the table unchanged.
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Logger.logException(TAG, e);
		}
		finally
		{
			// Runs on success and on failure; the cursor is released before the transaction ends,
			// and endTransaction is skipped only when the database was never obtained.
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
	}
	
	/**
	 * Accepts null and already closed cursors, so callers can call it unconditionally from finally
	 * blocks.
	 */
	public static void closeCursor(Cursor cursor)
	{
		if ((cursor != null) && (!cursor.isClosed()))
			cursor.close();
	}
	
	

	/**
	 * Returns at most 500 action rows, oldest first. The result is null when the table is empty or
	 * when the failure happens before the first row. A failure after some rows leaves a partial
	 * list, because result is assigned before the loop.
	 */
	public static LinkedList loadActions(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList result = null;
		try {

			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			cursor = db.query("table_action", null, null, null, null, null, orderBy);
			if ((cursor != null) && (cursor.moveToFirst())) {
				int counts = 0;
				result = new LinkedList();
				do {
					int actionCode = cursor.getInt(cursor.getColumnIndex("action_id"));
					String actionTime = cursor.getString(cursor.getColumnIndex("action_date"));
					int amount = cursor.getInt(cursor.getColumnIndex("action_amount"));
					result.add(new ActionRecord(actionCode, actionTime, amount));
					// The limit is checked after moveToNext, so with 600 rows the loop stops once
					// the 500th record is added.
					counts++;
				} while ((cursor.moveToNext()) && (counts < 500));
			}
			// Ending the transaction after this mark commits it. An exception skips the mark, and
			// the transaction then ends in finally without being marked successful.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * Same pattern and 500-row cap as loadActions. DownloadActionRecord.fromCursor reads the
	 * current cursor row, so it must run before moveToNext advances the cursor.
	 */
	public static LinkedList loadDownloads(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList result = null;
		try {

			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			cursor = db.query("table_download_action_app", null, null, null, null, null, orderBy);
			if ((cursor != null) && (cursor.moveToFirst())) {
				int counts = 0;
				result = new LinkedList();
				do {
					DownloadActionRecord d = DownloadActionRecord.fromCursor(cursor);
					result.add(d);
					counts++;
				} while ((cursor.moveToNext()) && (counts < 500));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
		return result;
	}
	
	/**
	 * Returns up to 500 app starts as pairs of ssoid and start time, oldest first, or null when
	 * the table is empty.
	 */
	public static LinkedList loadAppStarts(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList result = null;
		try {

			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			cursor = db.query("table_app_start", null, null, null, null, null, orderBy);
			if ((cursor != null) && (cursor.moveToFirst())) {
				int counts = 0;
				result = new LinkedList();
				do {
					String ssoid = cursor.getString(cursor.getColumnIndex("app_start_ssoid"));
					String loginTime = cursor.getString(cursor.getColumnIndex("app_start_time"));
					result.add(new StringPair(ssoid, loginTime));
					counts++;
				} while ((cursor.moveToNext()) && (counts < 500));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * Caps the batch at 100 rows instead of 500. Each row is turned into a record by
	 * AppLogRecord.fromCursor at the current cursor position.
	 */
	public static LinkedList loadAppLogs(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList result = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			cursor = db.query("table_app_log", null, null, null, null, null, orderBy);
			if ((cursor != null) && (cursor.moveToFirst())) {
				int counts = 0;
				result = new LinkedList();
				do {
					AppLogRecord log = AppLogRecord.fromCursor(cursor);
					result.add(log);
					counts++;
				} while ((cursor.moveToNext()) && (counts < 100));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
		return result;
	}

	/**
	 * Caps the batch at 100 page visits, oldest first, built through PageVisitRecord.fromCursor.
	 * Null comes back for an empty table.
	 */
	public static LinkedList loadPageVisits(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList result = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			cursor = db.query("table_page_visit", null, null, null, null, null, orderBy);
			if ((cursor != null) && (cursor.moveToFirst())) {
				int counts = 0;
				result = new LinkedList();
				do {
					PageVisitRecord visit = PageVisitRecord.fromCursor(cursor);
					result.add(visit);
					counts++;
				} while ((cursor.moveToNext()) && (counts < 100));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
		return result;
	}
	
	
	/**
	 * Declared as List but builds a LinkedList like the other loaders, capped at 500 rows.
	 */
	public static List loadSpecialAppStarts(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList result = null;
		
		try {

			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			cursor = db.query("table_special_app_start", null, null, null, null, null, orderBy);
			if ((cursor != null) && (cursor.moveToFirst())) {
				int counts = 0;
				result = new LinkedList();
				do {
					int appId = cursor.getInt(cursor.getColumnIndex("special_app_start_appId"));
					String ssoid = cursor.getString(cursor.getColumnIndex("special_app_start_ssoid"));
					String loginTime = cursor.getString(cursor.getColumnIndex("special_app_start_time"));
					// The constructor takes ssoid and time before appId, which differs from the
					// order the columns are read above.
					result.add(new SpecialAppStartRecord(ssoid, loginTime,appId));
					counts++;
				} while ((cursor.moveToNext()) && (counts < 500));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
		return result;
	}
	/**
	 * Reads at most 5 exception rows per call, the smallest cap of these loaders, oldest first.
	 */
	public static LinkedList loadExceptions(Context context)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		LinkedList result = null;
		try {
			db = DatabaseHelper.getDatabase(context);
			db.beginTransaction();
			String orderBy = "_id asc";
			cursor = db.query("table_exception", null, null, null, null, null, orderBy);
			if ((cursor != null) && (cursor.moveToFirst())) {
				int counts = 0;
				result = new LinkedList();
				do {
					ExceptionRecord recode = ExceptionRecord.fromCursor(cursor);
					result.add(recode);
					counts++;
				} while ((cursor.moveToNext()) && (counts < 5));
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logException(TAG, e);
		} finally {
			closeCursor(cursor);
			if (db != null)
				db.endTransaction();
		}
		return result;
	}
}
