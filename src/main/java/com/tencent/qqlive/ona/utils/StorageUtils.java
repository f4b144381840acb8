/*
 * Chooses where cache files go and measures free space. The first download volume that exists as a
 * directory with more than 50 MB free hosts the cache under the app's Android/data folder. The
 * app's internal cache directory is the fallback.
 */
package com.tencent.qqlive.ona.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadStorageManager;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;

import java.io.File;
import java.util.List;

/**
 * Class containing some static utility methods.
 */
public class StorageUtils {

	/**
	 * Checks if external storage is available for read and write
	 * 
	 * 
	 * @return true if external storage is available for read and write.
	 *         otherwise return false.
	 */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// A mounted state alone is not enough; the root directory must also report itself
		// writable.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			if (Environment.getExternalStorageDirectory().canWrite()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the download model has no storage manager; otherwise it returns a path,
	 * which this method does not create. For example, a qualifying volume /x and child "img" give
	 * /x/Android/data/<package>/cache/img.
	 */
	public static String getCacheDirPath(String childDirString) {
		String cacheDirPath = null;
		Context context = QQLiveApplication.getAppContext();
		DownloadStorageManager downloadStorageManager = DownloadModel.getInstance().getStorageManager();
		if (downloadStorageManager != null) {
			List<StorageVolume> volumes = downloadStorageManager.getVolumes();
			boolean bValidPath = false;
			if (volumes != null) {
				for (StorageVolume volume : volumes) {
					if (!CollectionUtils.isEmpty(volume.getPath())) {
						File path = new File(volume.getPath());
						if (path != null && path.exists()) {
							if (path.isDirectory()) {
								long availableSpace = getAvailableSpace(path);
								if (availableSpace > 50 * 1024 * 1024) {
									bValidPath = true;
									cacheDirPath = path.getAbsolutePath() + File.separator + "Android" + File.separator +
											 "data" + File.separator + context.getPackageName() + File.separator + "cache" + File.separator + childDirString;
									break;
								}
							}
						}
					}
				}
			}
			if (!bValidPath) {
				cacheDirPath = null;
			}
			if (CollectionUtils.isEmpty(cacheDirPath)) {
				cacheDirPath = context.getCacheDir() + File.separator + childDirString;
			}
		} 
		return cacheDirPath;
	}
	
    @SuppressWarnings("deprecation")
    public static long getAvailableSpace(File path) {
        // Holds back four blocks from the reported free count, e.g. 20000 free blocks of 4096
        // bytes → 19996 × 4096 = 81,903,616 bytes. With fewer than four free blocks the result is
        // negative.
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks() - 4;
        return availableBlocks * blockSize;
    }

}
