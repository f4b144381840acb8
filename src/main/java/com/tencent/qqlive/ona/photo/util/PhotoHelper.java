package com.tencent.qqlive.ona.photo.util;

import android.content.Context;

import java.io.File;

/**
 * Sets up the photo module when the app starts: the folder that holds compressed copies of
 * chosen photos and local copies of remote ones.
 */
public class PhotoHelper {
	private static File photoDir;

	public static void init(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "photo");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		photoDir = dir;
	}

	static File getPhotoDir(Context context) {
		if (photoDir == null && context != null) {
			init(context);
		}
		return photoDir;
	}
}
