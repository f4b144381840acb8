/*
 * Stores upgrade state in a private "upgrade_pref" SharedPreferences: details of a new version
 * from an UpgradeInfo (URLs, version, flag, comment, MD5s, sizes) and the download status, size
 * and progress. Every key is prefixed with SystemInfo.getPackageName(context). The store opens on
 * first use and is cached in a static field. Callers write a whole UpgradeInfo with
 * saveUpgradeInfo, read single fields through getters with defaults, and reset download data with
 * clearDownloadState or the single clear methods. Every write uses commit, which finishes
 * synchronously before it returns.
 */
package com.oppo.upgrade.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.oppo.upgrade.model.UpgradeInfo;

/**
 * Provides the upgrade info, preferences and store.
 */
public class UpgradePrefs {

	/**
	 * Cached after the first call that has a usable context; later contexts are not used.
	 */
	private static SharedPreferences prefs;

	/**
	 * The first call needs a non-null context, because the helpers below use the result directly
	 * and it stays null until a context opens the store.
	 */
	private static SharedPreferences getPrefs(final Context context) {
		if (prefs == null && context != null) {
			final Context appContext = context.getApplicationContext();
			if (appContext != null) {
				prefs = appContext.getSharedPreferences("upgrade_pref", Context.MODE_PRIVATE);
			}
		}
		return prefs;
	}

	private static void putInt(Context context, String key, int value) {
		getPrefs(context).edit().putInt(key, value).commit();
	}

	private static int getInt(Context context, String key, int defValue) {
		return getPrefs(context).getInt(key, defValue);
	}

	/**
	 * Null or empty values are skipped, so the previous entry stays. For example,
	 * saveDownloadStatus(ctx, "") leaves the old status in place.
	 */
	private static void putString(Context context, String key, String value) {
		if (TextUtils.isEmpty(value)) {
			return;
		}
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	private static String getString(Context context, String key, String defValue) {
		return getPrefs(context).getString(key, defValue);
	}

	private static void putLong(Context context, String key, long value) {
		getPrefs(context).edit().putLong(key, value).commit();
	}

	private static void remove(Context context, String key) {
		getPrefs(context).edit().remove(key).commit();
	}

	/**
	 * Each field is written with its own commit. Empty strings for the download URL, version name,
	 * file MD5, patch URL and patch MD5 leave the older values in place. The int and long fields
	 * and the comment always overwrite, so an empty patch URL in a new response keeps the previous
	 * patch URL.
	 */
	public static void saveUpgradeInfo(Context context, UpgradeInfo upgradeInfo) {
		if (upgradeInfo == null) {
			return;
		}
		saveNewDownloadUrl(context, upgradeInfo.downloadUrl);
		saveNewVersionCode(context, upgradeInfo.versionCode);
		saveNewVersionName(context, upgradeInfo.versionName);
		saveNewUpgradeFlag(context, upgradeInfo.upgradeFlag);
		saveNewUpgradeComment(context, upgradeInfo.upgradeComment);
		saveNewFileMd5(context, upgradeInfo.fileMd5);
		saveNewPatchFileSize(context, upgradeInfo.patchFileSize);
		saveNewApkFileSize(context, upgradeInfo.apkFileSize);
		saveNewPatchFileUrl(context, upgradeInfo.patchFileUrl);
		saveNewPatchFileMd5(context, upgradeInfo.patchFileMd5);
	}

	public static void saveNewVersionCode(Context context, int versionCode) {
		putInt(context, SystemInfo.getPackageName(context) + ".new.version.code", versionCode);
	}

	/**
	 * get the new version code
	 *
	 * @param context
	 * @return the installed version code by default
	 */
	public static int getNewVersionCode(Context context) {
		// The installed version code is the fallback, so with nothing saved the result equals it;
		// for example, installed 42 with nothing stored gives 42. If the package lookup fails, the
		// fallback is 0.
		int versionCode = 0;
		try {
			final PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
			}
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return getInt(context, SystemInfo.getPackageName(context) + ".new.version.code", versionCode);
	}

	public static void clearNewVersionCode(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".new.version.code");
	}

	public static void saveNewVersionName(Context context, String versionName) {
		if (TextUtils.isEmpty(versionName)) {
			return;
		}
		putString(context, SystemInfo.getPackageName(context) + ".new.version.name", versionName);
	}

	public static void saveNewDownloadUrl(Context context, String downloadUrl) {
		if (TextUtils.isEmpty(downloadUrl)) {
			return;
		}
		putString(context, SystemInfo.getPackageName(context) + ".new.download.url", downloadUrl);
	}

	public static String getNewDownloadUrl(Context context) {
		// null means that no download URL has been saved.
		return getString(context, SystemInfo.getPackageName(context) + ".new.download.url", null);
	}

	public static void saveNewUpgradeFlag(Context context, int upgradeFlag) {
		putInt(context, SystemInfo.getPackageName(context) + ".new.upgrade.flag", upgradeFlag);
	}

	/**
	 * save new upgrade comment
	 *
	 * @param context
	 * @param upgradeComment if value is null，set empty
	 */
	public static void saveNewUpgradeComment(Context context, String upgradeComment) {
		// Writes directly instead of through putString, which would skip an empty value, so an
		// empty comment replaces an older one with "".
		upgradeComment = TextUtils.isEmpty(upgradeComment) ? "" : upgradeComment;
		getPrefs(context).edit().putString(SystemInfo.getPackageName(context) + ".new.upgrade.comment", upgradeComment).commit();
	}

	/**
	 * @param context
	 * @return default is -1
	 */
	public static String getDownloadStatus(Context context) {
		// "-1" comes back when no status has been saved or after it has been cleared.
		return getString(context, SystemInfo.getPackageName(context) + ".upgrade.download.status", "-1");
	}

	public static void saveDownloadStatus(Context context, String status) {
		putString(context, SystemInfo.getPackageName(context) + ".upgrade.download.status", status);
	}

	public static void clearDownloadStatus(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".upgrade.download.status");
	}

	/**
	 * @param context
	 * @return default value is 0
	 */
	public static String getDownloadSize(Context context) {
		// The size and progress values are stored as strings and default to "0".
		return getString(context, SystemInfo.getPackageName(context) + ".upgrade.download.size", "0");
	}

	public static void saveDownloadSize(Context context, String value) {
		putString(context, SystemInfo.getPackageName(context) + ".upgrade.download.size", value);
	}

	public static String getDownloadFileSize(Context context) {
		return getString(context, SystemInfo.getPackageName(context) + ".upgrade.download.file.size", "0");
	}

	public static void clearDownloadFileSize(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".upgrade.download.file.size");
	}

	public static void saveDownloadFileSize(Context context, String fileSize) {
		putString(context, SystemInfo.getPackageName(context) + ".upgrade.download.file.size", fileSize);
	}

	public static String getDownloadProgress(Context context) {
		return getString(context, SystemInfo.getPackageName(context) + ".upgrade.download.progress", "0");
	}

	public static void saveDownloadProgress(Context context, String progress) {
		putString(context, SystemInfo.getPackageName(context) + ".upgrade.download.progress", progress);
	}

	public static void clearDownloadProgress(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".upgrade.download.progress");
	}

	public static String getAppDir(Context context) {
		// null means that no directory has been saved.
		return getString(context, SystemInfo.getPackageName(context) + ".upgrade.app.dir", null);
	}

	public static void saveAppDir(Context context, String appDir) {
		putString(context, SystemInfo.getPackageName(context) + ".upgrade.app.dir", appDir);
	}

	public static void saveNewFileMd5(Context context, String md5) {
		putString(context, SystemInfo.getPackageName(context) + ".new.upgrade.filemd5", md5);
	}

	public static String getNewFileMd5(Context context) {
		return getString(context, SystemInfo.getPackageName(context) + ".new.upgrade.filemd5", "");
	}

	public static void clearNewFileMd5(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".new.upgrade.filemd5");
	}

	public static void saveNewPatchFileMd5(Context context, String md5) {
		putString(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.filemd5", md5);
	}

	public static String getNewPatchFileMd5(Context context) {
		return getString(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.filemd5", "");
	}

	public static void clearNewPatchFileMd5(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.filemd5");
	}

	public static void saveNewPatchFileUrl(Context context, String patchFileUrl) {
		putString(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.file.url", patchFileUrl);
	}

	public static String getNewPatchFileUrl(Context context) {
		return getString(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.file.url", "");
	}

	public static void clearNewPatchFileUrl(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.file.url");
	}

	public static void saveNewPatchFileSize(Context context, long size) {
		putLong(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.file.size", size);
	}

	public static void clearNewPatchFileSize(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".new.upgrade.patch.file.size");
	}

	public static void saveNewApkFileSize(Context context, long size) {
		putLong(context, SystemInfo.getPackageName(context) + ".new.upgrade.apk.file.size", size);
	}

	public static void clearNewApkFileSize(Context context) {
		remove(context, SystemInfo.getPackageName(context) + ".new.upgrade.apk.file.size");
	}

	/**
	 * One editor and one commit remove nine keys together: file size, progress, status, file MD5,
	 * APK size, patch URL, patch size, patch MD5 and version code. The download URL, version name,
	 * flag, comment, download size and app dir stay. After this call, getNewVersionCode falls back
	 * to the installed version.
	 */
	public static void clearDownloadState(Context context) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.remove(SystemInfo.getPackageName(context) + ".upgrade.download.file.size");
		editor.remove(SystemInfo.getPackageName(context) + ".upgrade.download.progress");
		editor.remove(SystemInfo.getPackageName(context) + ".upgrade.download.status");
		editor.remove(SystemInfo.getPackageName(context) + ".new.upgrade.filemd5");
		editor.remove(SystemInfo.getPackageName(context) + ".new.upgrade.apk.file.size");
		editor.remove(SystemInfo.getPackageName(context) + ".new.upgrade.patch.file.url");
		editor.remove(SystemInfo.getPackageName(context) + ".new.upgrade.patch.file.size");
		editor.remove(SystemInfo.getPackageName(context) + ".new.upgrade.patch.filemd5");
		editor.remove(SystemInfo.getPackageName(context) + ".new.version.code");
		editor.commit();
	}
}
