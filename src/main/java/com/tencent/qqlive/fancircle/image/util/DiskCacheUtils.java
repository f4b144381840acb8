package com.tencent.qqlive.fancircle.image.util;

import android.content.Context;

import java.io.File;

/**
 * Where the image caches live on disk.
 */
public class DiskCacheUtils {

    /**
     * A folder of that name in the app's external cache directory when there is one, otherwise in
     * its internal cache directory.
     */
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, uniqueName);
    }

    public static long getUsableSpace(File path) {
        return path.getUsableSpace();
    }
}
