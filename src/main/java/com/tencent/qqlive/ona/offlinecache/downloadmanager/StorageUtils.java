/*
 * Byte-size helpers: one formats a count for display, and the others read total and free space
 * through StatFs. They work either for a given path or for the primary external storage when it is
 * mounted and writable. A null path, or external storage that is not writable, yields 0.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.qqlive.ona.utils.AppLog;

public class StorageUtils {
    /**
     * Picks B, K, M or G by powers of 1024 and keeps one decimal digit, truncated: 1536 gives 1.5
     * and "1.5K", and 500 gives "500.0B".
     */
    public static String formatSize(long bytes) {
        String unit = null;
        double size = (double) bytes;
        if (size < 1024.0d) {
            unit = "B";
        } else if (size < 1048576.0d) {
            size /= 1024.0d;
            unit = "K";
        } else if (size < 1.073741824E9d) {
            size /= 1048576.0d;
            unit = "M";
        } else {
            size /= 1.073741824E9d;
            unit = "G";
        }
        // Keep one decimal digit, truncated
        String[] parts = Double.toString(size).split("\\.");
        return (parts == null || parts.length == 0) ? "0.0" + unit : 1 == parts.length ? parts[0] + ".0" + unit : parts[0] + "." + parts[1].charAt(0) + unit;
    }

    public static long getTotalBytes(String path) {
        if (path == null) {
            return 0;
        }
        StatFs statFs = new StatFs(path);
        // Both factors are widened to long before multiplying, so large volumes do not overflow an
        // int. Unlike getAvailableBytes, a StatFs failure here propagates to the caller.
        return ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());
    }

    public static long getExternalTotalSize() {
        if (isExternalStorageWritable()) {
            return getTotalBytes(Environment.getExternalStorageDirectory().toString());
        }
        return 0;
    }

    public static long getExternalAvailableSize() {
        if (isExternalStorageWritable()) {
            return getAvailableBytes(Environment.getExternalStorageDirectory().toString());
        }
        return 0;
    }

    public static long getAvailableBytes(String path) {
        long availableBytes = 0;
        if (path == null) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(path);
            availableBytes = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        } catch (Exception e) {
            AppLog.logException("StorageUtils", e);
        }
        return availableBytes;
    }

    public static boolean isExternalStorageWritable() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED; the directory must also be
        // writable.
        return "mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite();
    }
}
