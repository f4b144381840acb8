/*
 * Base for ad asset caches kept as files in one directory. A subclass sets path, suffix,
 * expiredTime, checkPath and maxSize and supplies loading, naming and validation. updateCache
 * trims the directory in two passes. First it deletes files whose last change is older than
 * expiredTime. Then, if the cache is over maxSize or free space is under maxSize, it deletes files
 * in the order getCacheFiles returns until both limits hold again.
 */
package com.tencent.qqlive.tad.fodder;

import android.text.TextUtils;

import com.tencent.ads.utility.FileAgeComparator;
import com.tencent.qqlive.tad.data.TadOrder;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 资源文件缓存管理基类
 */
public abstract class TadFodderManager {
	protected static final long MAX_CACHE_DURATION = 604800000L;// 7天
	private static final String TAG = "TadResourceManager";
	public static final int TYPE_IMAGE = 0;
	public static final int TYPE_VIDEO = 1;
	public static final String PATH_DIV = File.separator;
	
	protected String path;
	protected String suffix;
	protected long   expiredTime;
	protected File   checkPath;
	protected long   maxSize;
	
	public final void updateCache() {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		
		File folder = new File(path);
		if (!folder.exists() || !folder.isDirectory()) {
			return;
		}

		File[] children = folder.listFiles();
		// 删除超过缓存过期时间的文件
		long currentTime = System.currentTimeMillis();
		if (children != null) {
			for (File child : children) {
				if (child != null && currentTime - child.lastModified() > expiredTime) {
					child.delete();
				}
			}
		}

		// 判断磁盘剩余空间, 剩余空间小于指定空间时删除缓存文件
		long availableSize = TadUtil.getAvailableSize(checkPath);
		// A negative result from TadUtil.getAvailableSize is treated as unlimited space, so only
		// the cache size can force deletion.
		availableSize = (availableSize < 0) ? Long.MAX_VALUE : availableSize;
		long cacheSize = getCacheSize();

		TLog.d(TAG, "availableSize: " + availableSize + " cacheSize: " + cacheSize);

		// 缓存未超过阈值且剩余空间充足时无需清理
		if (cacheSize <= maxSize && availableSize >= maxSize) {
			return;
		}

		// 依次删除缓存文件，直至缓存和剩余空间满足指定容量
		File[] imageFiles = getCacheFiles();
		if (imageFiles != null) {
			for (File imageFile : imageFiles) {
				if (imageFile != null) {
					TLog.d(TAG, "file deleted: " + imageFile.getName());
					long fileLength = imageFile.length();
					cacheSize -= fileLength;
					// Free space grows only for files that were actually deleted, and only when
					// the addition cannot overflow past Long.MAX_VALUE. The cache total is reduced
					// either way.
					if (imageFile.delete() && availableSize < Long.MAX_VALUE - fileLength) {
						availableSize += fileLength;
					}
				}
				if (cacheSize <= maxSize && availableSize >= maxSize) {
					return;
				}
			}
		}
	}
	
	/**
	 * 从url中获取md5
	 */
	public final String getMd5FromUrl(String url) {
	    String md5 = null;
	    if (!TextUtils.isEmpty(url)) {
	        // Both markers are five characters long, so the same offset works for either. A marker
	        // at index 0 is ignored. For example, "a.mp4?md5=abc" gives "abc".
	        int index = url.indexOf("?md5=");
	        if (index < 0) {
	            index = url.indexOf("&md5=");
	        }
	        if (index > 0) {
	            md5 = url.substring(index + "?md5=".length());
	        }
	    }
	    return md5;
	}

	/**
	 * 计算缓存目录下文件占用的总大小
	 */
	protected final long getCacheSize() {
		long totalSize = 0;
		File folder = new File(path);
		if (folder.exists()) {
			File[] children = folder.listFiles();
			if (children != null) {
				for (File child : children) {
					totalSize += child.length();
				}
			}
		}
		return totalSize;
	}

	/**
	 * 获取缓存文件
	 */
	protected final File[] getCacheFiles() {
		File[] imageFiles = null;
		File folder = new File(path);
		if (folder.exists()) {
			imageFiles = folder.listFiles();
			if (imageFiles != null) {
				java.util.Arrays.sort(imageFiles, new FileAgeComparator());
			}
		}
		return imageFiles;
	}
	
	public abstract void loadResource(ArrayList<TadOrder> orders);
	public abstract String getFileName(String url);
	public abstract boolean validateFile(String path);
}
