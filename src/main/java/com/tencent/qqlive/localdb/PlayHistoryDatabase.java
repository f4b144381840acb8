/*
 * Keeps a local SQLite table of locally played video files, keyed by file path, and maps each
 * ItemInfo's fields onto fixed columns. getInstance creates the helper from the application
 * context and opens one writable database, kept in a static field that every query and write then
 * uses. Reads go through readRecord, which depends on the table's column order. getHistoryList
 * also refreshes durations from MediaStore and drops rows whose files no longer exist. SQLite
 * failures are passed to reportDbError rather than thrown to callers.
 */
package com.tencent.qqlive.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.photo.util.PhotoUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放历史数据库
 *
 */
public class PlayHistoryDatabase extends SQLiteOpenHelper {

	private final boolean enabled = false;

	private static PlayHistoryDatabase instance = null;// 数据库实例
	/**
	 * Stays null until getInstance opens it; insert, update, delete and clear skip their SQL while
	 * it is null.
	 */
	private static SQLiteDatabase database = null;// 数据库数据库实例

	private PlayHistoryDatabase(Context context) {
		super(context, "local_play_history_db", null,
				1);
	}

	/**
	 * Returns null without caching anything when the application context is not yet available, so
	 * a later call can still succeed. Otherwise the helper is built once, and the first
	 * getWritableDatabase call is where onCreate runs for a new file.
	 */
	public static synchronized PlayHistoryDatabase getInstance() {
		if (instance == null) {
			Context context = QQLiveApplication.getAppContext();
			if (context != null) {
				instance = new PlayHistoryDatabase(context);
			} else {
				return instance;
			}
		}

		if (database == null) {
			database = instance.getWritableDatabase();
		}
		return instance;
	}

	// 构建数据库辅助表
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			StringBuilder builder = new StringBuilder();
			// Queries pass a null projection, so readRecord reads columns in this exact order
			// (video_path at 0 through video_id at 7); any added or reordered column must keep the
			// two in step. string_ext1 and string_ext2 are never written or read here.
			builder.append("create table ")
					.append("local_play_history_table")
					.append("(")
					.append("video_path")
					.append(" varchar(200) primary key,")
					.append("video_name")
					.append(" varchar(50),")
					.append("watch_length")
					.append(" INTEGER,")
					.append("watch_date")
					.append(" INTEGER,")
					.append("image_url")
					.append(" varchar(50),")
					.append("mine_type")
					.append(" varchar(50),")
					.append("total_time")
					.append(" INTEGER,")
					.append("video_id")
					.append(" varchar(50),")
					.append("string_ext1")
					.append(" varchar(50),")
					.append("string_ext2")
					.append(" varchar(50)")
					.append(")");

			db.execSQL(builder.toString());
		} catch (SQLiteException e) {
			// On failure the error is reported and the database handed in is closed.
			reportDbError(e);
			db.close();
		}
	}

	/**
	 * 写入播放历史数据
	 * 
	 * @param item
	 * @return
	 */
	public synchronized boolean insertHistory(ItemInfo item) {
		boolean ret = false;

		if (item != null) {
			// ret is true as soon as item is non-null, and only a thrown SQLiteException sets it
			// back to false. A null database leaves it true with nothing written.
			ret = true;
			try {
				if (database != null) {
					ContentValues values = toContentValues(item);
					if (values != null) {
						database.insert("local_play_history_table",
								null, values);
					}
				}
			} catch (SQLiteException e) {
				reportDbError(e);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 更新播放历史数据
	 * 
	 * @param item
	 * @return
	 */
	public synchronized boolean updateHistory(ItemInfo item) {
		boolean ret = false;

		if (item != null) {
			ret = true;
			try {
				if (database != null) {
					ContentValues values = toContentValues(item);
					if (values != null) {
						// The row is matched on the item's subtitle, which toContentValues also
						// writes to video_path, so the key column is rewritten with its own value.
						database.update("local_play_history_table",
								values,
								"video_path"
										+ "=?", new String[] { item.getSubtitle() });
					}
				}
			} catch (SQLiteException e) {
				reportDbError(e);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 删除播放历史记录
	 * 
	 * @param videoPaths
	 * @return
	 */
	public synchronized boolean deleteHistories(List<ItemInfo> videoPaths) {
		boolean ret = false;

		if (videoPaths != null && videoPaths.size() > 0) {
			try {
				if (database != null) {
					// Each delete has its own catch, so a failure on one path is reported and the
					// loop goes on with the rest; the method still returns true afterwards. A null
					// or empty list returns false.
					for (int i = 0; i < videoPaths.size(); i++) {
						String videoPath = videoPaths.get(i).getSubtitle();
						try {
							database.delete(
									"local_play_history_table",
									"video_path"
											+ "=?", new String[] { videoPath });
						} catch (SQLiteException e) {
							reportDbError(e);
						}
					}
				}
				ret = true;
			} catch (SQLiteException e) {
				reportDbError(e);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 删除播放历史记录
	 * 
	 * @param item
	 * @return
	 */
	public synchronized boolean deleteHistory(ItemInfo item) {
		boolean ret = false;

		if (item != null) {
			ret = true;
			try {
				if (database != null) {
					StringBuilder builder = new StringBuilder();
					// The single bound value inside IN (?) matches exactly the row whose
					// video_path equals the item's subtitle.
					builder.append("DELETE FROM ")
							.append("local_play_history_table")
							.append(" WHERE ")
							.append("video_path")
							.append(" IN (?);");

					database.execSQL(builder.toString(), new Object[] { item.getSubtitle() });
				}
			} catch (SQLiteException e) {
				reportDbError(e);
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * 清除播放记录
	 * 
	 * @return
	 */
	public synchronized boolean clearHistory() {
		// Empties the table but keeps it. Returns true when the database was never opened as well.
		boolean ret = true;

		try {
			if (database != null) {
				StringBuilder builder = new StringBuilder();
				builder.append("DELETE FROM ").append(
						"local_play_history_table");
				database.execSQL(builder.toString());
			}
		} catch (SQLiteException e) {
			reportDbError(e);
			ret = false;
		}
		return ret;
	}

	/**
	 * 将播放历史信息转换为ContentValues
	 * 
	 * @param item
	 * @return
	 */
	private ContentValues toContentValues(ItemInfo item) {
		ContentValues values = null;

		if (item != null) {
			values = new ContentValues();
			// Getter-to-column mapping: subtitle is the path, cover the name, url the image, count
			// the watched length, total the watch date, summary the mime type, status the total
			// time, and title the MediaStore video id. readRecord applies the reverse mapping.
			values.put("video_path",
					item.getSubtitle());
			values.put("video_name",
					item.getCover());
			values.put("image_url",
					item.getUrl());
			values.put("watch_length",
					Integer.valueOf(item.getCount()));
			values.put("watch_date",
					Integer.valueOf(item.getTotal()));
			values.put("mine_type",
					item.getSummary());
			values.put("total_time",
					Integer.valueOf(item.getStatus()));
			values.put("video_id",
					item.getTitle());
		}
		return values;
	}

	/**
	 * 填充视频信息
	 * 
	 * @param item
	 * @return
	 */
	private ItemInfo fillVideoInfo(ItemInfo item) {

		// The stored video_id (the item title) is appended as the MediaStore _ID value. The
		// selection also requires a non-null file path and a size above zero.
		if (!TextUtils.isEmpty(item.getTitle())) {
			Context context = QQLiveApplication.getAppContext();
			if (context != null) {
				StringBuilder selection = new StringBuilder();
				selection.append(MediaStore.MediaColumns.DATA + " not null")
						.append(" AND ");
				selection.append(MediaStore.MediaColumns.SIZE).append(
						" > '0' AND ");
				selection.append(MediaStore.MediaColumns._ID).append("=")
						.append(item.getTitle());
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media._ID,
								MediaStore.Video.Media.DATA,
								MediaStore.Video.Media.DURATION,
								MediaStore.Video.Media.BOOKMARK,
								MediaStore.Video.Media.MIME_TYPE,
								MediaStore.Video.Media.SIZE,
								MediaStore.Video.Media.HEIGHT,
								MediaStore.Video.Media.WIDTH },
						selection.toString(), null, "");

				if (cursor != null) {
					cursor.moveToFirst();
					if (!cursor.isAfterLast()) {
						// Indexes 2 and 3 follow the projection array, giving duration and
						// bookmark in milliseconds. Integer division turns them into whole
						// seconds: a duration of 125500 gives 125, and a bookmark of 0 stays 0.
						int totalTime = cursor.getInt(2) / 1000;
						int lastPlayTime = cursor.getInt(3)
								/ 1000;
						item.setStatus(totalTime);// 记录总时间
						item.setCount(lastPlayTime);// 记录上次播放时间
						// Writes the refreshed times back to the table. This runs while
						// getHistoryList holds the monitor, and the synchronized updateHistory
						// re-enters it on the same thread.
						updateHistory(item);
					}
					cursor.close();
				}
			}
		}
		return item;
	}

	/**
	 * 读取播放历史记录
	 * 
	 * @return
	 */
	public synchronized List<ItemInfo> getHistoryList() {
		List<ItemInfo> histories = null;

		Cursor cursor = null;
		try {
			histories = new ArrayList<ItemInfo>();
			// Sorting watch_date descending puts the latest watch date first; toContentValues
			// stores ItemInfo total in that column.
			cursor = database.query("local_play_history_table",
					null, null, null, null, null,
					"watch_date" + " DESC ",
					null);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					ItemInfo item = readRecord(cursor);
					if (item != null) {
						Log.i("PlayHistoryDb", "id:" + item.getTitle()
								+ " name:" + item.getCover());
						// Every row passes through fillVideoInfo, so reading the list can also
						// rewrite rows with MediaStore values.
						histories.add(fillVideoInfo(item));
					}
					cursor.moveToNext();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			reportDbError(e);
		} finally {
			if (cursor != null) {

				cursor.close();
			}
		}
		if (histories != null) {// 检查文件是否存在
			// Iterates backward so that remove(i) only shifts entries already checked. An entry
			// whose file is gone is removed both from the returned list and from the table.
			for (int i = histories.size() - 1; i >= 0; i--) {
				ItemInfo itemInfo = histories.get(i);
				if (!PhotoUtils.fileExists(itemInfo.getSubtitle())) {
					histories.remove(i);
					if (database != null) {
						try {
							database.delete(
									"local_play_history_table",
									"video_path"
											+ "=?",
									new String[] { itemInfo.getSubtitle() });
						} catch (Exception e) {
							reportDbError(e);
						}
					}
				}
			}
		}
		return histories;
	}

	/**
	 * 获取上次播放时间
	 * 
	 * @param path
	 * @return
	 */
	public synchronized ItemInfo getHistory(String path) {
		if (CommonUtils.isEmpty(path)) {
			return null;
		}
		ItemInfo lastTime = null;
		Cursor cursor = null;
		try {
			cursor = database.query("local_play_history_table",
					null, "video_path" + "=?",
					new String[] { path }, null, null, null, null);
			// moveToFirst on an empty cursor leaves it after the last row, so the method returns
			// null when no path matches.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				lastTime = readRecord(cursor);
			}
		} catch (SQLiteException e) {
			reportDbError(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return lastTime;
	}

	/**
	 * 从database缓存中读取播放历史记录
	 * 
	 * @param cursor
	 * @return
	 */
	private ItemInfo readRecord(Cursor cursor) {
		ItemInfo record = null;

		if (cursor != null) {
			record = new ItemInfo();
			// Reads by position, relying on the column order created in onCreate.
			record.setSubtitle(cursor.getString(0));
			record.setCover(cursor.getString(1));
			record.setCount(cursor.getInt(2));
			record.setTotal(cursor.getInt(3));
			record.setUrl(cursor.getString(4));
			record.setSummary(cursor.getString(5));
			record.setStatus(cursor.getInt(6));
			record.setTitle(cursor.getString(7));
		}
		return record;
	}

	/**
	 * 上报数据库异常,附带表是否存在及数据库文件是否存在
	 * 
	 * @param e
	 */
	private void reportDbError(Exception e) {

		try {
			// isHaveTable is false only when the stack trace mentions "no such table"; an empty
			// trace counts as the table being present. Any exception while reporting, including
			// one from a null context, is swallowed, so this method never throws to its caller.
			String stackTraceString = Log.getStackTraceString(e);
			boolean isHaveTable = CommonUtils.isEmpty(stackTraceString)
					|| !stackTraceString.contains("no such table");

			Context appContext = QQLiveApplication.getAppContext();
			File databasePath = appContext
					.getDatabasePath("local_play_history_db");

			MTAReport.reportUserEvent("dl_download_db_exception",
					"download_db_error_param",
					"isHaveTable = " + isHaveTable + " isDBFileExist + "
							+ (databasePath != null && databasePath.exists())
							+ " exception = " + stackTraceString);
		} catch (Exception e2) {
		}
	}

	/**
	 * The schema version passed to the constructor is 1, and no upgrade steps exist.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
