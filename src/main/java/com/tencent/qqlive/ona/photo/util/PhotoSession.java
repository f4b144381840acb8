package com.tencent.qqlive.ona.photo.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.tencent.qqlive.ona.photo.model.PhotoItem;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * State of one photo pick shared by the photo list, album list and preview screens, the album
 * remembered for the next pick, and the media store queries behind the photo grid.
 */
public class PhotoSession {
	/** album id -> selected path -> first visible grid position when it was selected */
	public static HashMap<String, LinkedHashMap<String, Integer>> albumSelections = new HashMap<String, LinkedHashMap<String, Integer>>();
	/** selected path -> (album id, album name) it was selected in */
	public static HashMap<String, Pair<String, String>> albumInfos = new HashMap<String, Pair<String, String>>();
	/** album id -> number of photos last shown */
	public static HashMap<String, Integer> albumCounts = new HashMap<String, Integer>();
	public static long lastEnterTime;
	public static String lastSelectedPath;
	public static String lastAlbumId;
	public static String lastAlbumName;

	private static final String[] COLUMNS = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT };

	/** a pick that brings no selection of its own starts with none */
	public static void initFromIntent(Intent intent) {
		if (intent == null || intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS") == null) {
			clearSelection();
		}
	}

	public static void clearSelection() {
		albumSelections.clear();
		albumInfos.clear();
	}

	public static void resetSession() {
		clearSelection();
	}

	/** drops the compressed copies left by earlier uploads */
	public static void clearTemp() {
		File dir = PhotoHelper.getPhotoDir(null);
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().startsWith("compress_")) {
					file.delete();
				}
			}
		}
	}

	public static void launch(Activity activity, Class<?> target, Intent intent, boolean finishSelf, boolean exiting) {
		intent.setClass(activity, target);
		activity.startActivity(intent);
		if (finishSelf) {
			activity.finish();
		}
		updateSession(activity, exiting, true);
	}

	public static void navigateBack(Activity activity, boolean exiting, boolean animate) {
		PhotoAnimation.applyExit(activity);
	}

	public static void applyExitTransition(Activity activity, boolean exiting, boolean animate) {
		updateSession(activity, exiting, animate);
	}

	/** the screen change of the pick: photo screens come up from the bottom and leave downwards */
	public static void updateSession(Activity activity, boolean exiting, boolean animate) {
		if (animate) {
			if (exiting) {
				PhotoAnimation.applyExit(activity);
			} else {
				PhotoAnimation.applyEnter(activity);
			}
		}
	}

	/** what the single-photo editor gets: the album, the photo and whether to remember the album */
	public static void putSingleEditExtras(Intent intent, String albumId, String path, int albumCount, boolean recordAlbum) {
		intent.putExtra("ALBUM_ID", albumId);
		intent.putExtra("PhotoConst.SINGLE_PHOTO_PATH", path);
		intent.putExtra("PhotoConst.ALBUM_PHOTO_COUNT", albumCount);
		if (recordAlbum) {
			albumCounts.put(albumId, albumCount);
			lastSelectedPath = path;
			lastAlbumId = albumId;
			lastEnterTime = System.currentTimeMillis();
		}
	}

	public static URL getPhotoUrl(PhotoItem item, int maxCount) {
		try {
			return new File(item.path).toURI().toURL();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** the newest photos of every album, at most limit of them, none smaller than minSide pixels */
	public static List<PhotoItem> queryRecentPhotos(Context context, int limit, int minSide, boolean containGif) {
		String selection = "(" + MediaStore.Images.Media.WIDTH + " IS NULL OR " + MediaStore.Images.Media.WIDTH
				+ ">=?) AND (" + MediaStore.Images.Media.HEIGHT + " IS NULL OR " + MediaStore.Images.Media.HEIGHT + ">=?)";
		String side = String.valueOf(minSide);
		return queryPhotos(context, selection, new String[] { side, side }, limit, containGif);
	}

	/** photos matching selection, newest first; a negative limit takes all */
	public static List<PhotoItem> queryPhotosByBucket(Context context, String selection, int limit, boolean containGif) {
		return queryPhotos(context, selection, null, limit, containGif);
	}

	private static List<PhotoItem> queryPhotos(Context context, String selection, String[] selectionArgs, int limit,
			boolean containGif) {
		if (!containGif) {
			selection = "(" + selection + ") AND " + MediaStore.Images.Media.MIME_TYPE + "!='image/gif'";
		}
		String order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
		if (limit >= 0) {
			order += " LIMIT " + limit;
		}
		ContentResolver resolver = context.getContentResolver();
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		List<PhotoItem> photos = new ArrayList<PhotoItem>();
		Cursor cursor = resolver.query(uri, COLUMNS, selection, selectionArgs, order);
		if (cursor == null) {
			return photos;
		}
		try {
			while (cursor.moveToNext()) {
				PhotoItem item = new PhotoItem();
				item.id = cursor.getLong(0);
				item.path = cursor.getString(1);
				item.mimeType = cursor.getString(2);
				if (item.path != null && new File(item.path).exists()) {
					photos.add(item);
				}
			}
		} finally {
			cursor.close();
		}
		return photos;
	}
}
