/*
 * Stores cached strings and serialized objects as files in one directory. The constructor picks a
 * hidden ".info" folder under the app's external files area when external storage is mounted and
 * writable, and otherwise the internal /data/data path. Each key maps to one file through
 * getInfoFile, so reads, writes, deletes and expiry checks all resolve paths the same way. Expiry
 * is judged from the file's modification time, not from stored metadata. putSearchKey keeps a
 * newest-first, newline-separated history in a key's file by reading it with get and then
 * rewriting it.
 */
package com.tencent.qqlive.mediaplayer.config;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public class FsCache {

	/**
	 * put(String,String) stores a string only when it is longer than this; isValidString uses
	 * strict greater-than, so a 15-character string is rejected and a 16-character one is stored.
	 */
	public static final int CACHE_MIN_SIZE = 15;

	/**
	 * With 0, hasValidCache is true only when the file's modification time equals the current
	 * millisecond.
	 */
	public final static long CACHE_EXPIRE_TIME_NONE = 0;
	/*
	 * 10分钟不过期
	 */
	public final static long CACHE_EXPIRE_TIME_10MINUTE = 10 * 60 * 1000;

	/**
	 * Like the other expiry values this is in milliseconds: 15*60*1000 = 900000.
	 */
	public final static long CACHE_EXPIRE_TIME_15MINUTE = 15 * 60 * 1000;
	public final static long CACHE_EXPIRE_TIME_30MINUTE = 30 * 60 * 1000;

	/*
	 * 1个时不过期
	 */
	public final static long CACHE_EXPIRE_TIME_1HOUR = 60 * 60 * 1000;
	/*
	 * 2个时不过期
	 */
	public final static long CACHE_EXPIRE_TIME_2HOUR = 120 * 60 * 1000;
	/*
	 * 永久不过期
	 */
	public final static long CACHE_EXPIRE_TIME_INFINITY = -1;

	/**
	 * Tag and file name are passed to every LogUtil.printTag call here.
	 */
	private final static String TAG = "MediaPlayerMgr";
	private final static String FILE_NAME = "FsCache.java";
	private static final String SUFFIX = "cache";
	/**
	 * Absolute directory path, set once in the constructor; every entry file sits directly inside
	 * it.
	 */
	private String secondLevelCacheDir;
	/**
	 * Shared singleton, created lazily by getInstance.
	 */
	private static FsCache _instance;
	private static final String SysCacheDir = "/data/data";
	/**
	 * Cap on search history entries. Each putSearchKey call overwrites it, so it holds the last
	 * length used.
	 */
	private  int  MAX_LENGTH = 6;


	/**
	 * The boolean argument is not read. The directory choice depends on the package name from
	 * TencentVideo.
	 */
	private FsCache(boolean unused) {

		if (isExtStorageAvailable()) {
			secondLevelCacheDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/Android/data/"
					+ TencentVideo.getPackageName() + "/files/.info";

		} else {
			secondLevelCacheDir = SysCacheDir + "/"+ TencentVideo.getPackageName() + "/files/.info";
		}

		createDirectories();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized FsCache getInstance() {

		if (_instance == null) {
			_instance = new FsCache(false);
		}
		return _instance;
	}

	private void createDirectories() {
		// secondLevelCacheDir
		File f = new File(secondLevelCacheDir);
		// The result of mkdirs is ignored; if the directory cannot be made, later file creation
		// throws and the callers log it.
		f.mkdirs();
	}

	public boolean hasValidCache(String cacheKey, long expireTime) {
		boolean result = false;

		File cacheFile = getInfoFile(cacheKey);
		if (cacheFile.exists()) {
			// ?缓存文件的最后修改时间（1970-1-1）到现在由多少毫秒
			long mtime = cacheFile.lastModified();
			// Math.abs counts a modification time in the future as age as well. With 10-minute
			// expiry, a file written 9 minutes ago gives 540000 <= 600000, so it is valid.
			// INFINITY (-1) relies on the explicit check, since no absolute value is <= -1.
			if (expireTime == CACHE_EXPIRE_TIME_INFINITY || Math.abs(new Date().getTime() - mtime) <= expireTime) {
				result = true;
			}
		}
		return result;
	}

	public synchronized void remove(String cacheKey) {

		File cacheFile = getInfoFile(cacheKey);

		if (cacheFile.exists()) {
			cacheFile.delete();
		}

	}
	
	
	/**
	 * Returns the file's text with every line ended by "\n", or null when the file is missing or
	 * unreadable, or the read fails.
	 */
	public synchronized String get(String cacheKey)
	{
		
		
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[get]get cache :"+cacheKey);
		
		String json = null;
		
		InputStream inputStream=null;
		try {
			File cacheFile = null;
			cacheFile = getInfoFile(cacheKey);// get second-level cache
			
			if (cacheFile != null) {
	 
			
				if (cacheFile.exists() && cacheFile.canRead()== true) {
			
					
				LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[get]get cache and file canRead");
							inputStream=new FileInputStream(cacheFile);
							json=convertStreamToString(inputStream);
					}
			}
		} catch (Throwable t) {
			
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[put]failed to get cache info");
		}
		finally
		{
			if(inputStream!=null)
			{
				try{
					inputStream.close();
				}
				catch (IOException e) {
					
					LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[get]stream exception ,"+e.toString());
				}
				inputStream=null;
			}
		}
		return json;
	}

	/**
	 * Strings no longer than CACHE_MIN_SIZE are ignored and any existing entry is left as is.
	 * FileOutputStream truncates the old content, and getBytes uses the platform default charset.
	 */
	public synchronized void put(String cacheKey, String result) {
		if (isValidString(result)) {
			
			LogUtil.printTag(FILE_NAME, 0, 40, TAG, "[put]save cache :"+cacheKey);
			// Recreates the directory in case it was removed after construction.
			createDirectories();
			File cacheFile = getInfoFile(cacheKey);

			FileOutputStream out =null;
			try {
				
				cacheFile.createNewFile();
				if(cacheFile.canWrite()==true)
				{
					out = new FileOutputStream(cacheFile);
					out.write(result.getBytes());
				}
				

			} catch (Exception e) {
				
				LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[put]failed to save cache info:"+cacheKey);
			}
			finally
			{
				if(out!=null)
				{
					try{
						out.close();
					}
					catch (IOException e) {
						
						LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[put]stream exception ,"+e.toString());
					}
					out = null;
				}
			}
			
		}
	}

	/**
	 * Uses Java serialization, so obj must be Serializable. A NotSerializableException is caught
	 * and logged, and the file may be left truncated.
	 */
	public synchronized void put(String cacheKey, Object obj) {
		if (obj != null) {
			createDirectories();
			File cacheFile = getInfoFile(cacheKey);
			ObjectOutputStream ObjectOutput= null;
			try {
				if (!cacheFile.exists()) {
					cacheFile.createNewFile();
				}
				if(cacheFile.canWrite()==true)
				{
					
					ObjectOutput = new ObjectOutputStream(new BufferedOutputStream(
							new FileOutputStream(cacheFile)));
					ObjectOutput.writeObject(obj);
					ObjectOutput.flush();
				}
			} catch (Exception e) {
				
				LogUtil.printTag(FILE_NAME, 0, 20, TAG, "failed to save cache info:"+cacheKey);
			}
			finally
			{
				if(ObjectOutput!=null)
				{
					try{
						ObjectOutput.close();
					}
					catch (IOException e) {
						
						LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[put] stream exception ,"+e.toString());
					}
					ObjectOutput=null;
				}
			}
		}

	}
	
	/**
	 * Reads back what put(String,Object) wrote. It returns null when the file is absent or reading
	 * fails, including a text file written by put(String,String), which fails the stream header
	 * check.
	 */
	public synchronized Object getDataObj(String strKey) {
		ObjectInputStream objectInput = null;
		Object object = null;
		
		try {
			File cacheFile = getInfoFile(strKey);
			
			if (cacheFile.exists() && cacheFile.canRead()== true) {
				objectInput = new ObjectInputStream(new BufferedInputStream(
						new FileInputStream(cacheFile)));
				object = objectInput.readObject();
				
			} 
		}catch(Exception e)
		{
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[getDataObj],file operation Exception, "+e.toString());
		}
		finally
		{
			if(objectInput!=null)
			{
				try {
					objectInput.close();
				} catch (IOException e) {
					
					LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[getDataObj],file operation Exception, "+e.toString());
				}
				objectInput= null;
			}
			
		}
		return object;

	}


	/**
	 * Works like remove but also catches and logs exceptions.
	 */
	public synchronized void deleteFile(String strKey) {
		try {
			File cacheFile = getInfoFile(strKey);

			if (cacheFile.exists()) {
				cacheFile.delete();
			}
		} catch (Exception e) {
			
			LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[deleteFile] file operation Exception, "+e.toString());
		}
	}
	
	
	public synchronized  void  putSearchKey(String strKey,String value)
	{
		// The default history length is 6.
		this.putSearchKey(strKey, value, 6);
	}
	
	public synchronized  void  putSearchKey(String strKey,String value,int length)
	{
		
		
		// Changes the shared field, so the cap applies to later calls too.
		MAX_LENGTH=length;
		
		if(!TextUtils.isEmpty(value))
		{
			  createDirectories();
			  File cacheFile= getInfoFile(strKey);
			 
			  FileWriter fwriter=null;
			  BufferedWriter writer=null;
			  FileOutputStream outputStream=null;
			  try
			  {
				  
				  if(cacheFile.exists()== false)
				  {
					  cacheFile.createNewFile();
				  }
				
				  // The append-mode writer is opened before the file is emptied below; after
				  // truncation, its appended output lands at the start of the file.
				  fwriter=new FileWriter(cacheFile,true);
				  writer=new BufferedWriter(fwriter);
				  StringBuffer sb=new StringBuffer();
				  // Reads the old history before clearing. The call is reentrant because get
				  // synchronizes on the same instance.
				  String history=this.get(strKey);
				  // CLEAR CACHE FILE
				  outputStream = new FileOutputStream(cacheFile);
				  // The FileOutputStream constructor already truncates the file; writing an empty
				  // string adds nothing.
				  outputStream.write(new String().getBytes());
				  outputStream.close();
				  
				  if(!TextUtils.isEmpty(history))
				  {
					  String []result=history.split("\n");
					
					  int rsLength=result.length;
					  
					  // The "\n" prefix makes the check match whole lines, including the first.
					  // History "a\nb\n" with value "b" becomes "\na\nb\n", which contains
					  // "\nb\n". On a match the old copy is dropped and the rest is kept without
					  // trimming to MAX_LENGTH.
					  if(("\n"+history).contains("\n"+value+"\n"))
					  {
						  int m=0;
						  for(;m<rsLength;m++)
						  {
							  String history_each=result[m];
							  
							  if(history_each.equals(value))
							  {
								  continue;
							  }
							  else
							  {
								  sb.append(history_each).append("\n");
							  }
						  }
					  }
					  else
					  {
						  
						  int arrayLength=0;
						  // For a new value, at most MAX_LENGTH-1 old entries are kept so the
						  // total stays within MAX_LENGTH. With MAX_LENGTH 6 and 6 stored, the
						  // first 5 are kept and the oldest, last line is dropped.
						  if(result.length>=MAX_LENGTH)
						  {
							  arrayLength=MAX_LENGTH-1;
						  }
						  else
						  {
							  arrayLength=rsLength;
						  }
						 
						  int k=0;
						  for(;k<arrayLength;k++)
						  {
							  sb.append(result[k]).append("\n");
						  }
					  }
					 
				  }
				  
				  // The new value goes first, so the file lists the newest entry at the top.
				  StringBuffer searchHistory=new StringBuffer();
				  searchHistory.append(value).append("\n");
				  searchHistory.append(sb.toString());
				  writer.append(searchHistory);
				  writer.flush();
				  sb.delete(0, sb.length());
				  searchHistory.delete(0, searchHistory.length());
				  
			  }catch (IOException e) {
				
				LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[putSearchKey] file operation Exception, "+e.toString());
			}
			finally
			{
				if(writer!=null)
				{
					try{
						writer.close();
					}
					catch(Exception e)
					{
						
						LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[putSearchKey] file operation Exception, "+e.toString());
					}
					writer=null;
				}
				if(fwriter!=null)
				{
					
					try
					{
						fwriter.close();
					}catch(Exception e)
					{
						
						LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[putSearchKey] file operation Exception, "+e.toString());
					}
					fwriter=null;
				}
				if (outputStream != null)
				{
					
					try
					{
						outputStream.close();
					}catch(Exception e)
					{
						
						LogUtil.printTag(FILE_NAME, 0, 20, TAG, "[putSearchKey] file operation Exception, "+e.toString());
					}
					outputStream=null;
				}
			}
 
		}
	}

	/**
	 * Deletes every listed entry and returns how many were listed, counting ones whose delete
	 * failed. It returns 0 when the directory cannot be listed. Unlike most methods, it is not
	 * synchronized.
	 */
	public int clearInfoCache() {
		File file = new File(secondLevelCacheDir);
		
		File []files=file.listFiles();
		int totals= files==null?0:files.length;
		if(files!=null)
		{
			 for(File f:files)
			 {
				 f.delete();
				
			 }
		}
		return totals;
	}
	
	/**
	 * Keys with equal hashCode share a file and overwrite each other. A hash of 255 gives
	 * "ff.cache"; a negative hash gives eight hex digits of its two's complement.
	 */
	private File getInfoFile(String key) {
		String path = secondLevelCacheDir + "/"
				+ Integer.toHexString(key.hashCode()) + "." + SUFFIX;
		return new File(path);
	}

	/**
	 * Requires the storage to be mounted and its root to be writable.
	 */
	private boolean isExtStorageAvailable() {
		boolean bAvailbleExtStorage = android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState());

		return bAvailbleExtStorage && android.os.Environment
				.getExternalStorageDirectory().canWrite();
	}

	/**
	 * Sums only plain files directly inside the directory; subdirectories are not counted.
	 */
	public long calculateCacheDirectorySize() {
		long totalSize = 0;
		File path = new File(secondLevelCacheDir);
		File[] files = path.listFiles();
		if(files!=null)
		{
			for (File file : files) {
				if (file.isFile()) {
					totalSize += file.length();
				}
			}
		}

		return totalSize;
	}

	/**
	 * Decodes with the default charset. Line endings become "\n", and a final "\n" is added even
	 * when the file had none.
	 */
	private String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}

		return sb.toString();
	}
	
	/**
	 * The null check comes first, so a null string returns false without throwing.
	 */
	public static boolean isValidString(String result) {
		 
		return !(result == null )&& result.length()>CACHE_MIN_SIZE; 
	}
}
