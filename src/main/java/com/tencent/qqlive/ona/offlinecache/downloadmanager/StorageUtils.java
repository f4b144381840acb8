package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.os.Environment;
import android.os.StatFs;

import com.tencent.qqlive.ona.utils.AppLog;

public class StorageUtils {
    /**
     * Units are powers of 1024. For example, 0 gives "0.0B", 1536 gives "1.5K" and 1500000 gives
     * "1.4M".
     */
    public static String formatSize(long j) {
        String str = null;
        double d = (double) j;
        if (d < 1024.0d) {
            str = "B";
        } else if (d < 1048576.0d) {
            d /= 1024.0d;
            str = "K";
        } else if (d < 1.073741824E9d) {
            d /= 1048576.0d;
            str = "M";
        } else {
            d /= 1.073741824E9d;
            str = "G";
        }
        // Keep one decimal digit, truncated
        String[] split = Double.toString(d).split("\\.");
        return (split == null || split.length == 0) ? "0.0" + str : 1 == split.length ? split[0] + ".0" + str : split[0] + "." + split[1].charAt(0) + str;
    }

    public static long getTotalBytes(String str) {
        if (str == null) {
            return 0;
        }
        StatFs statFs = new StatFs(str);
        // Both factors are cast to long before multiplying, so large volumes do not overflow int.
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

    public static long getAvailableBytes(String str) {
        long j = 0;
        // A null path or a StatFs failure gives 0. The failure is logged.
        if (str == null) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(str);
            j = ((long) statFs.getBlockSize()) * ((long) statFs.getAvailableBlocks());
        } catch (Exception e) {
            AppLog.logException("StorageUtils", e);
        }
        return j;
    }

    public static boolean isExternalStorageWritable() {
        // Writable means the state is "mounted" and the directory itself can be written.
        return "mounted".equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite();
    }
}
