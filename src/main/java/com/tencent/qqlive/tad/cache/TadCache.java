/*
 * Stores the channel and splash ad caches as Java-serialized objects, one fixed file each, inside
 * a private per-SDK-version directory under the app's files dir. Write and read calls both get the
 * full file path from getAdCacheFile, which creates the directory if needed and needs
 * TadUtil.CONTEXT to be set. Each write replaces the whole previous file. Reads return null when
 * the file is missing, unreadable or holds another type, so callers only need a null check.
 */
package com.tencent.qqlive.tad.cache;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.tad.data.TadCacheChannel;
import com.tencent.qqlive.tad.data.TadCacheSplash;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TadCache {

	private static final String PATH_DIV = File.separator;
	private static final String TAD_CHANNEL_FILE = "tadChannelData";
	private static final String TAD_SPLASH_FILE = "tadSplashData";
	/**
	 * Cached once it has been built; it stays null while no Context or files dir is available, so
	 * a later call tries again.
	 */
	private static String dirStr = null;
	
	/**
	 * Returns null when the directory cannot be resolved; otherwise the directory path already
	 * ends with a separator, so the name is simply appended.
	 */
	private static String getAdCacheFile(String fileName){
		String dir = getCacheDir();
        if (dir == null) {
            return null;
        }
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir + fileName;
	}
	
	public static String getCacheDir() {
		// Example result: "<filesDir>/tad_cache/<sdkVersion>/". Because the SDK version is part of
		// the path, a new version reads from an empty directory instead of older serialized files.
		if (dirStr == null) {
			Context context = TadUtil.CONTEXT;
			if (context == null) {
				return null;
			}
			File fileLink = context.getFilesDir();
			if (fileLink == null) {
				return null;
			}
			dirStr = fileLink.getAbsolutePath() + PATH_DIV + "tad_cache" + PATH_DIV
					+ TadUtil.getSdkVersion() + PATH_DIV;
		}

		return dirStr;
	}
	
	/**
	 * A null ad is ignored, so an existing cache file is never cleared through this method.
	 */
	public static void cacheChannelAd(TadCacheChannel channelAd){
		if(channelAd!=null){
			String dir = getAdCacheFile(TAD_CHANNEL_FILE);
			cacheData(dir, channelAd);
		}
	}
	public static void cacheSplashAd(TadCacheSplash splashAd){
		if(splashAd!=null){
			String dir = getAdCacheFile(TAD_SPLASH_FILE);
			cacheData(dir, splashAd);
		}
	}
	
	public static TadCacheChannel readChannelCache(){
		String adCacheFile = getAdCacheFile(TAD_CHANNEL_FILE);
		Object object = readAd(adCacheFile);
		// The instanceof check also turns a null result from readAd into a null return.
		if(object instanceof TadCacheChannel){
			TadCacheChannel ad = (TadCacheChannel) object;
			return ad;
		}
		return null;
	}
	
	public static TadCacheSplash readSplashCache(){
		String adCacheFile = getAdCacheFile(TAD_SPLASH_FILE);
		Object object = readAd(adCacheFile);
		if(object instanceof TadCacheSplash){
			TadCacheSplash ad = (TadCacheSplash) object;
			return ad;
		}
		return null;
	}
	
	/**
	 * Every failure is logged and swallowed, including the NullPointerException that new
	 * FileOutputStream throws for a null path, so callers get no signal that the write failed.
	 */
	private static void cacheData(String path,Object object){
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream =new FileOutputStream(path);
			ObjectOutputStream objectOutputStream=new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(object);
			objectOutputStream.flush();
			objectOutputStream.close();
		} catch (FileNotFoundException e) {
			TLog.e("readAd FileNotFoundException");
		} catch (IOException e) {
			TLog.e("readAd IOException");
		} catch (Throwable e) {
			TLog.e("readAd Throwable");
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}
	
	/**
	 * Returns null for an empty path, a missing file, a directory, or any read or deserialization
	 * error. Changing the serialVersionUID of a cached class makes existing files fail to read
	 * here, so they are treated as empty.
	 */
	public static Object readAd(String path){
		if(!TextUtils.isEmpty(path)){
			File file =  new File(path);
			if(!file.exists() || !file.isFile()){
				return null;
			}
			FileInputStream fileInputStream = null;
			try {
				fileInputStream =new FileInputStream(path);
				ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
				Object obj = objectInputStream.readObject();
				fileInputStream.close();
				objectInputStream.close();
				return obj;
			} catch (FileNotFoundException e) {
				TLog.e("readAd FileNotFoundException");
			} catch (IOException e) {
				TLog.e("readAd IOException");
			} catch (ClassNotFoundException e) {
				TLog.e("readAd ClassNotFoundException");
			} catch (Throwable e) {
				TLog.e("readAd Throwable");
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}
}
