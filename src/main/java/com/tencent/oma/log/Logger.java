/*
 * Static, process-wide logger that writes each message to Logcat and, once file output is enabled,
 * also to rolling log files. The public level methods all funnel into print, which resolves the
 * tag, writes to Logcat by level, then for file output lazily creates the RollingFileWriter, runs
 * the filters and hands the formatted line to LogDispatcher. Settings live in static fields shared
 * by every caller, so setLogDir and setFormatter must be called before the first message after
 * enableFile.
 */
package com.tencent.oma.log;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.oma.file.RollingFileWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 记录器
 * 
 * 可以控制的项包括：日志输出的格式、级别，输出的媒介（日志文件和Logcat）等等
 *
 */
public final class Logger {
	
	/**
	 * 开关，默认打开
	 */
	private static boolean enabled = true;	
	/**
	 * 默认tag
	 */
	private static String  defaultTag	   = "";
	
	/**
	 * 是否向Logcat中输出日志，默认为开
	 */
	private static boolean logcatEnabled = true;
	
	/**
	 * 日志信息记录到文件
	 */
	private static boolean        fileEnabled = false;
	
	/**
	 * 日志文件读写器
	 */
	private static RollingFileWriter     fileWriter = null;
		
	/**
	 * 日志信息实际记录格式
	 */
	private static LogFormatter formatter = null;
	
	/**
	 * 日志信息记录筛选器
	 */
	private static List                 filters = null;
	
	/**
	 * 单个日志文件的最大大小
	 */
	private static volatile long         maxFileSize = 4 * 1024;
	
	/**
	 * 日志文件的最大个数
	 */
	private static volatile int          maxFileCount = 2;
	
	/**
	 * Must be non-null before the first file write, since logFilePath throws otherwise. This and
	 * the size and count limits are read only when the writer is first created, so later changes
	 * do not affect an existing writer.
	 */
	private static volatile String       logDir = null;


	
	public static void enable()
	{
		enabled = true;
	}
	
	public static void error(String errDesc)
	{
		print(LogLevel.ERROR, null, errDesc, null);
	}
	
	public static void error(String errDesc, Throwable e)
	{
		print(LogLevel.ERROR, null, errDesc, e);
	}
	
	public static void debug(String msg)
	{
		print(LogLevel.DEBUG, null, msg, null);
	}
	
	public static void info(String info)
	{
		print(LogLevel.INFO, null, info, null);
	}
	
	/**
	 * 重设置默认的tag，当调用print时如果传递的tag为空则采用此默认的tag
	 * 
	 * @param tag
	 */
	public static void setDefaultTag(String tag)
	{
		defaultTag = tag;
	}
	
	/**
	 * 设置日志记录格式
	 * @param formatter_
	 */
	public static void setFormatter(LogFormatter formatter_)
	{
		formatter = formatter_;
	}
	
	/**
	 * 启用日志文件
	 */
	public static void enableFile()
	{
		fileEnabled = true;
	}
	
	public static void setMaxFileSize(long size)
	{
		maxFileSize = size;
	}
	
	public static void setLogDir(String logDir_)
	{
		logDir = logDir_;
	}
	
	private static String logFilePath()
	{
		if (logDir == null)
			throw new RuntimeException("log dir is null");
		// The ${n} text is passed literally to RollingFileWriter; for example logDir "/data/logs"
		// gives "/data/logs/log${n}".
		return logDir + File.separator + "log${n}";
	}
	
	/**
	 * 添加筛选器
	 * 
	 * @param filter
	 * @return  true  成功
	 *          false 失败
	 */
	public static boolean addFilter(LogFilter filter)
	{
		if (filter == null)
			return false;
		if (filters == null)
			filters = new ArrayList();
		Iterator iter = filters.iterator();
		while (iter.hasNext())
		{
			LogFilter lf = (LogFilter)iter.next();
			// Uniqueness is by class name, so a second LevelFilter is rejected even with a
			// different level, and the first one added stays.
			if (filter.getClass().getName().equals(lf.getClass().getName()))
				return false;
		}
		filters.add(filter);
		return true;
	}
	
	/**
	 * 设置是否向Logcat中输出
	 * 
	 * @param enabled
	 */
	public static void setLogcatEnabled(boolean enabled)
	{
		logcatEnabled = enabled;
	}
	
	private static void print(LogLevel level, String tag, String msg, Throwable e)
	{
		// enabled is also cleared when the log file cannot be created, which silences Logcat
		// output too until enable is called.
		if (!enabled)
			return;
		
		if (TextUtils.isEmpty(tag))
		{
			if (!TextUtils.isEmpty(defaultTag))
				tag = defaultTag;
			else
			{
				// Frame 4 is taken as the caller, which holds only while print is reached through
				// one public method like error or info. With under 5 frames the tag stays null.
				StackTraceElement[] stes = Thread.currentThread().getStackTrace();
				if (stes.length >= 5)
					tag = stes[4].getClassName();
				else
					tag = null;
			}
		}
		
		if (logcatEnabled)
		{
			switch (level)
			{
				// WARN and ASSERT with an exception but an empty message use the throwable-only
				// overloads; the other levels always pass msg.
				case WARN:
				{
					if (e == null)
						Log.w(tag, msg);
					else
					{
						if (TextUtils.isEmpty(msg))
							Log.w(tag, e);
						else
							Log.w(tag, msg, e);
					}
				}
				break;
				case ERROR:
				{
					if (e == null)
						Log.e(tag, msg);
					else
						Log.e(tag, msg, e);
				}
				break;
				case DEBUG:
				{
					if (e == null)
						Log.d(tag, msg);
					else
						Log.d(tag, msg, e);
				}
				break;
				case VERBOSE:
				{
					if (e == null)
						Log.v(tag, msg);
					else
						Log.v(tag, msg, e);
				}
				break;
				case INFO:
				{
					if (e == null)
						Log.i(tag, msg);
					else
						Log.i(tag, msg, e);
				}
				break;
				case ASSERT:
				{
					if (e == null)
						Log.wtf(tag, msg);
					else
					{
						if (TextUtils.isEmpty(msg))
							Log.wtf(tag, e);
						else
							Log.wtf(tag, msg, e);
					}
				}
				break;
			}
		}
		
		if (fileEnabled)
		{
			// Locking on the class makes concurrent first writes create a single writer.
			synchronized (Logger.class) {
				if (fileWriter == null) {
					try {
						fileWriter = new RollingFileWriter(
								logFilePath(), "utf-8", maxFileSize, maxFileCount);
					} catch (Throwable ioe) {
						Log.e("tag_push", "create log file error,disable log " + logFilePath(), ioe);
						enabled = false;
						return;
					}
				}
			}
			// Checked only on the file path: once file output is on, a missing formatter throws
			// here after Logcat has already received the message.
			if (formatter == null)
				throw new RuntimeException("log formatter is null");
			if (filters != null)
			{
				Iterator iter = filters.iterator();
				while (iter.hasNext())
				{
					LogFilter filter = (LogFilter)iter.next();
					// A filter returning true drops the line; filters affect only the file, never
					// Logcat.
					if (filter.isLoggable(level, tag, msg))
						return;
				}
			}
			
			String logInfo = formatter.format(level, tag, msg, e);
			LogDispatcher.dispatch(fileWriter, logInfo);
		}
	}
}
