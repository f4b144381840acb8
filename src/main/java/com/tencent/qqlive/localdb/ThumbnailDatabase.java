/*
 * Caches, per MediaStore media type and id, the path of a generated thumbnail in a small SQLite
 * table. getInstance builds the helper from the application context and opens one writable
 * database kept in a static field. saveThumbnail first looks up an existing path through
 * getThumbnailPath, then either inserts or updates. Public static index fields give column
 * positions and must match the order of the create statement.
 */
package com.tencent.qqlive.localdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;

/**
 * MediaStore中获取视频缩略辅助表
 *
 */
public class ThumbnailDatabase extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade drop and recreate the table, discarding every cached
	 * path.
	 */
	private static int dbVersion = 5;//当前数据库版本
	public static String videoType = "video";// 视频标识
	public static String mediaTypeColumn = "media_type";// 媒体类型字段名称
	public static int mediaTypeIndex = 0;//字段索引
	public static String idColumn = "_id";// 媒体文件ID字段名称
	public static int idIndex = 1;//字段索引
	public static String thumbnailPathColumn = "thumbnail_path";//缩略图路径字段名称
	/**
	 * getThumbnailPath queries with a null projection, so this must equal thumbnail_path's
	 * position in onCreate (media_type 0, _id 1, thumbnail_path 2).
	 */
	public static int thumbnailPathIndex = 2;//字段索引
	private static ThumbnailDatabase instance = null;
	private static SQLiteDatabase database = null;// 数据库数据库实例
	
	public ThumbnailDatabase(Context context) {
		super(context, "local_video_thumbnail_db", null, dbVersion);
	}

	/**
	 * Returns null when there is no application context yet; otherwise it builds the helper once
	 * and opens the writable database on the first call.
	 */
	public static ThumbnailDatabase getInstance() {
		if (instance == null) {
			Context context = QQLiveApplication.getAppContext();
			if (context != null) {
				instance = new ThumbnailDatabase(context);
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
			builder.append("create table local_video_thumbnail(")
				.append(mediaTypeColumn).append(" varchar(10),")
				.append(idColumn).append(" INTEGER primary key,")
				.append(thumbnailPathColumn).append(" varchar(200))");
			db.execSQL(builder.toString());
		} catch(SQLiteException e) {
			db.close();
		}
	}

	// 保存媒体文件缩略图信息至数据库
	public void saveThumbnail(String mediaType, String mediaId, String thumbnailPath) {
		String path = getThumbnailPath(mediaType, mediaId);
		// A stored row whose path is null also reads back as null here, so the insert branch runs,
		// and its CONFLICT_REPLACE overwrites that row.
		if (path == null) {
			insertThumbnail(mediaType, mediaId, thumbnailPath);
		} else {
			updateThumbnail(mediaType, mediaId, thumbnailPath);
		}
	}

	// 通过数据库从获取媒体文件缩略图路径
	public String getThumbnailPath(String mediaType, String mediaId) {
		String path = null;
		// An empty type or id returns null without querying; an SQLiteException also gives null.
		if (TextUtils.isEmpty(mediaType) || TextUtils.isEmpty(mediaId)) {
			return path;
		}

		synchronized (this) {
			Cursor cursor = null;
			try {
				cursor = database.query("local_video_thumbnail",null, mediaTypeColumn + "=? AND " + idColumn + "=?",
						new String[] { mediaType, mediaId }, null, null, null, null);
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					path = cursor.getString(thumbnailPathIndex);
				}
			} catch(SQLiteException e) {
				path = null;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return path;
		}
	}

	// 通过数据库保存媒体文件缩略图信息
	private void insertThumbnail(String mediaType, String mediaId, String thumbnailPath) {
		try {
			if (database == null) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put(mediaTypeColumn, mediaType);
			values.put(idColumn, mediaId);
			values.put(thumbnailPathColumn, thumbnailPath);
			if(values != null) {
				// CONFLICT_REPLACE removes any existing row with the same _id before inserting,
				// even one stored under another media type.
				database.insertWithOnConflict("local_video_thumbnail", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
		} catch(SQLiteException e) {
			//ignore
		}
	}

	// 更新媒体文件缩略图信息到数据库
	private void updateThumbnail(String mediaType, String mediaId, String thumbnailPath) {
		try {
			if (database == null) {
				return;
			}
			ContentValues values = new ContentValues();
			values.put(mediaTypeColumn, mediaType);
			values.put(idColumn, mediaId);
			values.put(thumbnailPathColumn, thumbnailPath);
			if(values != null) {
				database.update("local_video_thumbnail", values, mediaTypeColumn+"=? AND "+idColumn+"=?", new String[]{mediaType, mediaId});
			}
		} catch(Exception e) {
			//ignore
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		StringBuilder builder = new StringBuilder();
		builder.append("DROP TABLE IF EXISTS ").append("local_video_thumbnail");
		db.execSQL(builder.toString());
		onCreate(db);
	}
}
