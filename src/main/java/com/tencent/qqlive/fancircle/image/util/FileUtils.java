/*
 * Builds file paths for cached images and app files, using external storage when it is mounted and
 * the app's internal cache directory otherwise. Image file names come from toMd5 of the URL,
 * written as lowercase hex, or from the string hashCode when MD5 is unavailable. Cache-path
 * lookups also try to place a .nomedia marker in the cache folder so media scanners skip it, at
 * most once while the class stays loaded.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.content.Context;
import android.os.Environment;

import com.tencent.qqlive.ona.utils.AppLog;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
	
	static String SEPARATOR = File.separator;
    /**
     * Set on the first attempt even if creation fails, so later calls, including ones for the
     * other storage root, never retry.
     */
    private static boolean noMediaCreated = false;
    /**
     * Starts and ends with the separator, for example /.QQLive/icon/, so a root and a file name
     * can be joined to it directly.
     */
    private static final String IMAGE_CACHE_SUFFIX = SEPARATOR + ".QQLive" + SEPARATOR + "icon" +SEPARATOR;

    /**
     * Any exception from the state query is logged and treated as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        try {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            AppLog.logException("FileUtils", e);
        }
        return false;
    }

    /**
     * Unlike IMAGE_CACHE_SUFFIX, this adds the separators itself, and the result always ends with
     * a separator.
     */
    public static String getImageCacheDir(final Context context) {
        final String IMAGE_CACHE_DIR_LIGHT = ".QQLive"+File.separator+"icon";

        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory() + File.separator + IMAGE_CACHE_DIR_LIGHT + File.separator;
        } else {
            return context.getCacheDir().getAbsolutePath() + File.separator + IMAGE_CACHE_DIR_LIGHT + File.separator;
        }
    }

    public static String getCachedFilePath(final Context context, String imageUrl) {
        String name = toMd5(imageUrl);
        String cacheDir;
        String noMediaFile;
        // Mount state is checked on each call, so the same URL can map to different roots as
        // storage comes and goes.
        if (isExternalStorageMounted()) {
            cacheDir = Environment.getExternalStorageDirectory() + IMAGE_CACHE_SUFFIX;
            noMediaFile = cacheDir + ".nomedia";
            createNoMediaFile(noMediaFile);
            return cacheDir + name;
        } else {
            cacheDir = context.getCacheDir().getAbsolutePath() + IMAGE_CACHE_SUFFIX;
            noMediaFile = cacheDir + ".nomedia";
            createNoMediaFile(noMediaFile);
            return cacheDir + name;
        }
    }

    /**
     * The internal fallback drops the android/data prefix, so subDir "log" gives the cache
     * directory plus /log/.
     */
    public static String getAppFilesDir(Context context, String subDir) {
    	final String DS4LIGHT_APP_FILE_DIR = "android/data/com.tencent.qqlive/files/";
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory() + File.separator + DS4LIGHT_APP_FILE_DIR + subDir + File.separator;
        } else {
            return context.getCacheDir().getAbsolutePath() + File.separator + subDir + File.separator;
        }

    }

    /**
     * Here separator is a subfolder name placed between two SEPARATORs; "img" gives
     * .../files/img/<md5>.jpeg on external storage.
     */
    public static String getImageFilePath(final Context context, String imageUrl,String separator) {
        String name = toMd5(imageUrl);
        final String DS4LIGHT_APP_FILE_DIR = "android/data/com.tencent.qqlive/files/";
        if (isExternalStorageMounted()) {
            return Environment.getExternalStorageDirectory() + SEPARATOR + DS4LIGHT_APP_FILE_DIR + separator + SEPARATOR + name + ".jpeg";
        } else {
            return context.getCacheDir().getAbsolutePath() + SEPARATOR + separator + SEPARATOR + name + ".jpeg";
        }
    }
    /**
     * Parent folders are not created, so if the cache folder is missing, createNewFile throws and
     * the IOException is only logged.
     */
    private static void createNoMediaFile(String noMediaFilePath) {
        if (!noMediaCreated) {
            noMediaCreated = true;
            File noMediaFile = new File(noMediaFilePath);
            if (!noMediaFile.exists()) {
                try {
                    noMediaFile.createNewFile();
                } catch (IOException e) {
                    AppLog.logException("FileUtils", e);
                }
            }
        }
    }

    public static String toMd5(String url) {
        String digest;
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII URLs the hash depends
            // on that charset.
            md5.update(url.getBytes());
            byte[] intDigest = md5.digest();
            digest = bytesToHex(intDigest);
        } catch (NoSuchAlgorithmException e) {
            // The fallback name is the decimal hashCode, which can be negative and is not 32 hex
            // characters.
            digest = String.valueOf(url.hashCode());
        }

        return digest;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking to 0..255 avoids sign extension, and one-digit values get a leading zero, so
            // byte 0x0A becomes "0a" and 16 bytes give 32 characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }

        return sb.toString();
    }
    /**
     * Returns false when the directory already exists or cannot be created.
     */
    public static boolean mkdirs(String path) {
    	return new File(path).mkdirs();
    }
    
    public static boolean exists(String path) {
    	return new File(path).exists();
    }
}
