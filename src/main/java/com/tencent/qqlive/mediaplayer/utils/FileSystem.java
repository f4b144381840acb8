package com.tencent.qqlive.mediaplayer.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the player: in the app's internal storage, or in its external storage when that
 * is mounted.
 */
public class FileSystem {

	public static File getInternalDirectory(Context context) {
		return context.getFilesDir();
	}

	public static File getInternalDirectory(Context context, String name) {
		return mkdirs(new File(context.getFilesDir(), name));
	}

	public static File getProperDirectory(Context context, String name) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalFilesDir(null) : null;
		return mkdirs(new File(base != null ? base : context.getFilesDir(), name));
	}

	public static File getProperCacheDirectory(Context context, String name) {
		File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? context.getExternalCacheDir() : null;
		return mkdirs(new File(base != null ? base : context.getCacheDir(), name));
	}

	private static File mkdirs(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
