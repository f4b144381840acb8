/*
 * Keeps downloaded images in an ad_cache folder under the app's files directory, one file per URL,
 * named from AdUtils.toMd5 of the URL plus .pic. getVerifiedBitmap reads from the cache,
 * optionally checks an MD5 digest, and downloads over HTTP when the cached copy is missing or
 * rejected. trimCache removes old files and shrinks the folder by size and free space. Cache paths
 * depend on AdUtils.CONTEXT: without it getCacheDir returns null and the methods return early or
 * yield null.
 */
package com.tencent.ads.utility;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageCache {
	public static final String FILE_SEPARATOR = File.separator;
	/**
	 * Built lazily, ends with a separator, and reused once set.
	 */
	private static String cacheDir = null;

	public static String getCacheFilePath(String url) {
		String dir = getCacheDir();
		return dir == null ? null : getCacheDir() + AdUtils.toMd5(url) + ".pic";
	}

	public static String getCacheDir() {
		if (cacheDir == null) {
			if (AdUtils.CONTEXT == null) {
				return null;
			}
			File file = AdUtils.CONTEXT.getFilesDir();
			if (file == null) {
				return null;
			}
			cacheDir = file.getAbsolutePath() + FILE_SEPARATOR + "ad_cache"
					+ FILE_SEPARATOR;
		}
		return cacheDir;
	}

	public static void downloadToCache(String url){
		String dir = getCacheDir();
		if(dir == null){
			return;
		}
		
		File dirFile = new File(dir);
		if(! dirFile.exists()){
			dirFile.mkdirs();
		}
		
		String cacheFilePath = getCacheFilePath(url);
		if(cacheFilePath == null){
			return;
		}
		
		File file = new File(cacheFilePath);
		// An existing file is never downloaded again; validateImage or trimCache must delete it
		// first.
		if(file.exists()){
			return;
		}
				
        InputStream is = null;
        HttpClient httpClient = null;
        try {            
            httpClient = new DefaultHttpClient();
            HttpGet imageGet = new HttpGet(url);
            HttpResponse imageResponse = httpClient.execute(imageGet);
            StatusLine imageStatusLine = imageResponse.getStatusLine();
            int imageStatusCode = imageStatusLine.getStatusCode();
            // Only a 200 response yields a stream; other statuses and request errors leave is
            // null, and nothing is written.
            if (imageStatusCode == 200) {
                HttpEntity imageEntity = imageResponse.getEntity();
                is = imageEntity.getContent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(is != null){
        	FileOutputStream outputStream = null;
        	try {
				outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024 * 16];
				int len;
				while ((len = is.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				outputStream.flush();
				outputStream.close();
				is.close();
				
				AdLog.d("ImageCache", "saveInputStreamToFile for image: "+url);
				
			} catch (Exception e) {
				e.printStackTrace();
				// A failed copy deletes the partial file so it is not later taken for a cached
				// image.
				if(file != null){
					file.delete();
				}
			} finally {
				if(outputStream != null){
					// Both streams are closed again here to cover the failure path, and errors
					// from these closes are ignored.
					try {
						outputStream.close();
					} catch (Exception e) {
					}
				}
				try {
					is.close();
				} catch (Exception e) {
				}
			}
        }
        if(httpClient != null){
        	// The connection manager is shut down whether or not the download worked.
        	httpClient.getConnectionManager().shutdown();
        }
	}
	
	public static void trimCache() {
		String dir = getCacheDir();
		if(dir == null){
			return;
		}
		
		File dirFile = new File(dir);
		if(! dirFile.exists()){
			return;
		}
		
		File [] files = dirFile.listFiles();
		
		// The first pass deletes top-level files last modified more than 7 days ago:
		// 7*24*3600*1000 = 604,800,000 ms, which fits in an int.
		long now = System.currentTimeMillis();
		long modificationTime;
		if(files != null){
			for(File f : files){
				if(f == null)
					continue;
				
				modificationTime = now - f.lastModified();				
				if(modificationTime > 7 * 24 * 3600 * 1000){
					f.delete();
				}
			}
		}
		
		// Sizes are measured after the age pass, so files deleted there no longer count.
		long availableSize = getAvailableSize();
		long cacheSize = getCacheSize();
		AdLog.d("ImageCache", "availableSize: "+availableSize + " cacheSize: "+cacheSize);
		
		// More than 10 MiB (10,485,760 bytes) of cache, or less than 10 MiB free, triggers
		// deletion in FileAgeComparator order. For example, a 12 MiB cache with ample free space
		// loses files until at most 10 MiB remains. If free space stays low, every file may go.
		if(cacheSize > 10*1024*1024 || availableSize < 10*1024*1024){
			File[] cacheFiles = listCacheFiles();
			long totalSize = cacheSize;
			if(cacheFiles != null){
				for(File f : cacheFiles){
					if(f == null)
						continue;
					AdLog.d("ImageCache", "file deleted: "+f.getName());
					totalSize = totalSize - f.length();
					f.delete();
					// Free space is read again after each delete, because deleting changes it.
					availableSize = getAvailableSize();
					
					if(totalSize <= 10*1024*1024 && availableSize >= 10*1024*1024){
						break;
					}
				}
			}
		}
	}
	
	private static long getCacheSize() {
		long length = 0;
		String dir = getCacheDir();
		if(dir == null){
			return length;
		}
		
		File dirFile = new File(dir);
		if(! dirFile.exists()){
			return length;
		}
		
		File [] files = dirFile.listFiles();
		if(files != null){
			for(File f : files){
				// Only direct children of the folder are summed.
				length += f.length();
			}
		}
		return length;
	}
	
	private static File[] listCacheFiles(){
		File[] files = null;
		String dir = getCacheDir();
		if(dir == null){
			return files;
		}
		
		File dirFile = new File(dir);
		if(! dirFile.exists()){
			return files;
		}
		
		files = dirFile.listFiles();
		if(files != null){
			Arrays.sort(files, new FileAgeComparator());
		}
		return files;
	}
	
	public static long getAvailableSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		// Both values are held as long, so the product does not overflow on large partitions.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize;
	}
		
	public static Bitmap getBitmap(String url) {
		return getVerifiedBitmap(url,null);
	}
	
	/**
	 * With md5 null the cached file is used as is; otherwise a mismatch deletes it, which forces a
	 * fresh download that is checked again.
	 */
	public static Bitmap getVerifiedBitmap(String url, String md5) {
		Bitmap bitmap = null;
		
		String cacheFilePath = getCacheFilePath(url);				
		if(cacheFilePath != null){
			if(md5 == null || validateImage(cacheFilePath, md5)){ 
				bitmap = AdUtils.fromFileToBitmap(cacheFilePath);
			}
		}

		// Reached on a cache miss, a failed check or an undecodable file. In the last case the
		// file still exists, so downloadToCache skips the fetch and decoding is simply tried
		// again.
		if(bitmap == null){
			ImageCache.downloadToCache(url);
			if(md5 == null || validateImage(cacheFilePath, md5)) {
				bitmap = AdUtils.fromFileToBitmap(cacheFilePath);
			}
		}

		return bitmap;
	}
	
	public static boolean validateImage(String cacheFilePath,String md5){
		boolean rst = false;
		if(cacheFilePath != null){
			File f = new File(cacheFilePath);		
			String cacheMD5 = fileMd5(f);
			// A missing file (fileMd5 null) also fails and is deleted. The comparison ignores
			// case, so uppercase and lowercase hex digests match.
			if (md5 == null || cacheMD5 == null || !md5.equalsIgnoreCase(cacheMD5)){
				f.delete();
				AdLog.d("ImageCache", "validate image failed for img: " + cacheFilePath);
			} else {
				rst = true;
				AdLog.d("ImageCache", "validate image succeed for img: " + cacheFilePath);
			}
		}
		
		return rst;
	}
	
	public static String fileMd5(File file) {
		String value = null;

		// Non-regular files and any read or digest error give null, which validateImage treats as
		// a mismatch.
		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
				value = bytesToHex(digest.digest(), "");

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		return value;
	}
	
	// Lowercase two-digit hex for each byte, each followed by sep.
	public static String bytesToHex(final byte[] bytes, final String sep) {
		StringBuilder ret = new StringBuilder();
		for (byte b : bytes) {
			// Masking turns the signed byte into 0..255: -1 becomes 255, written ff; 5 is below
			// 0x10 and gets a leading zero, written 05.
			if ((b & 0xff) < 0x10) {
				ret.append("0" + Integer.toHexString(b & 0xff)).append(sep);
			} else {
				ret.append(Integer.toHexString(b & 0xff)).append(sep);
			}
		}
		return ret.toString();
	}
}
