package com.tencent.qqlive.ona.photo.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * File helpers of the photo module.
 */
public class PhotoUtils {

	public static boolean fileExists(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/** size in bytes, 0 for a missing file */
	public static long getFileSize(String path) {
		if (TextUtils.isEmpty(path)) {
			return 0;
		}
		File file = new File(path);
		return file.isFile() ? file.length() : 0;
	}

	/** deletes a file, or a folder with everything in it */
	public static void deleteFiles(String path) {
		if (!TextUtils.isEmpty(path)) {
			delete(new File(path));
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * The local file that stands for a photo path or URL: one name per source in the photo folder.
	 */
	public static String getLocalPath(Context context, String path) {
		return new File(PhotoHelper.getPhotoDir(context), nameOf(path)).getAbsolutePath();
	}

	/** the file a compressed copy of a local photo is written to */
	public static String createCompressPath(Context context, String path) {
		return new File(PhotoHelper.getPhotoDir(context), "compress_" + nameOf(path)).getAbsolutePath();
	}

	private static String nameOf(String path) {
		return Integer.toHexString(String.valueOf(path).hashCode()) + ".jpg";
	}
}
