package com.tencent.ads.utility;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Where the ad videos are kept: one folder (on external storage when it can be written, else in
 * the app's storage), a file "adUrl_fmt.mp4" per cached ad and "adUrl_fmt.ol.mp4" per offline ad.
 * setCacheLimits drops files older than the expiry in days, then the oldest beyond the count.
 */
public class VideoUrlUtil {
	private static final String CACHE_SUFFIX = ".mp4";
	private static final String OFFLINE_SUFFIX = ".ol.mp4";

	public static String getCacheDir() {
		if (AdUtils.CONTEXT == null) {
			return null;
		}
		String dir = (AdUtils.isSDCardExistAndCanWrite() ? AdUtils.getExternalStoragePath() : AdUtils.getInnerStoragePath())
				+ "video" + File.separator;
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return null;
		}
		return dir;
	}

	/** The file of this ad in this format (the offline copy when offline is true), or null. */
	public static String getVideoPath(String adUrl, String fmt, boolean offline) {
		String dir = getCacheDir();
		if (dir == null || TextUtils.isEmpty(adUrl)) {
			return null;
		}
		File file = new File(dir + adUrl + "_" + fmt + (offline ? OFFLINE_SUFFIX : CACHE_SUFFIX));
		return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
	}

	/** The file: URL of the cached copy, or null when there is none. */
	public static String getLocalUrl(String adUrl, String fmt, boolean offline) {
		String path = getVideoPath(adUrl, fmt, offline);
		return path == null ? null : "file://" + path;
	}

	/** The cached copy's URL when there is one, else the ad's own URL. */
	public static String getPlayUrl(String adUrl, String fmt, boolean offline) {
		String local = getLocalUrl(adUrl, fmt, offline);
		return local != null ? local : adUrl;
	}

	/** The ads that have a cached copy, each once. */
	public static ArrayList<String> getCachedVids() {
		ArrayList<String> vids = new ArrayList<String>();
		for (File file : getCacheFiles()) {
			String name = file.getName();
			int pos = name.indexOf('_');
			if (pos > 0 && !vids.contains(name.substring(0, pos))) {
				vids.add(name.substring(0, pos));
			}
		}
		return vids;
	}

	public static int getCacheCount() {
		return getCacheFiles().length;
	}

	/** The modification time of the oldest cached copy; 0 when there is none. */
	public static long getOldestCacheTime() {
		File[] files = getCacheFiles();
		return files.length == 0 ? 0 : files[0].lastModified();
	}

	public static void setCacheLimits(int maxCount, int expiredDays) {
		File[] files = getCacheFiles();
		long oldest = System.currentTimeMillis() - expiredDays * 24L * 3600 * 1000;
		int left = files.length;
		for (File file : files) {
			if (file.lastModified() < oldest || left > maxCount) {
				file.delete();
				left--;
			}
		}
	}

	/** The cached copies (not the offline ones), oldest first. */
	private static File[] getCacheFiles() {
		String dir = getCacheDir();
		File[] files = dir == null ? null : new File(dir).listFiles();
		if (files == null) {
			return new File[0];
		}
		ArrayList<File> list = new ArrayList<File>();
		for (File file : files) {
			if (file.getName().endsWith(CACHE_SUFFIX) && !file.getName().endsWith(OFFLINE_SUFFIX)) {
				list.add(file);
			}
		}
		File[] cached = list.toArray(new File[0]);
		Arrays.sort(cached, new FileAgeComparator());
		return cached;
	}
}
