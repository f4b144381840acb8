/*
 * Logging facade: error, info and debug text goes to pi.Log.printMessage once AppBootstrap reports
 * initialization, and to android.util.Log before that. Those routed calls return 0, while verbose,
 * warn, trace and the formatted variants print nothing and return -1, and file logging reports
 * disabled. The aliases d and e forward to debug and error.
 */
package com.tencent.qqlive.ona.utils;

import android.os.Environment;
import android.util.Log;

import com.tencent.qqlive.ona.base.AppBootstrap;

public final class AppLog { 

	private static long maxLogFileSize = 5 * 1024 * 1024; // 5M

	/**
	 * Built once at class load from the external storage root the platform reports at that moment.
	 */
	public static final String qqLiveDir = Environment
			.getExternalStorageDirectory() + "/.QQLive";
	private static final String logFilePath = qqLiveDir + "/TencentVideo.log";
	
	
	/**
	 * True only for stored mode 2; an absent preference reads as 0, which gives false.
	 */
	static public boolean isServerSwitchEnabled()
	{
		int serverSwitchMode = AppUtils.getAppSharedPreferences()
				.getInt("SharedPreferences_ServerSwitchManager", 0);
		return serverSwitchMode == 2;
	}
	
	static public boolean isFileLogEnabled(){
		return false;
	}

	static public int verbose(String tag, String info) {
		return -1;
	}

	public static int error(String tag, String info) {
		return AppLog.printError(tag, info);
	}
	
	public static int logException(String tag, Throwable tr) {
		return AppLog.logExceptionWithMessage(tag, tr, "");
	}
	
	//带消息log异常
	public static int logExceptionWithMessage(String tag, Throwable tr, String message) {
		// A non-empty message comes first, followed by a newline, then the stack trace; a null
		// throwable logs only the message, and both cases log at error level.
		String printMessage = "";
		if (CollectionUtils.isEmpty(message) == false) {
			printMessage = message + "\n";
		}
		if (tr != null) {
			printMessage = printMessage + Log.getStackTraceString(tr);
		}
		
		int error = AppLog.error(tag, printMessage);
		return error;
		
	}

	static public int warn(String tag, String info) {
		return -1;
	}

	public static int info(String tag, String info) {
		return AppLog.printInfo(tag, info);
	}

	public static int trace(String tag, String info) {
		return -1;
	}

	public static int debug(String tag, String info) {
		return AppLog.printDebug(tag, info);
	}
	
	public static int d(String tag, String info) {
		return debug(tag, info);
	}

	public static int e(String tag, String info) {
		return error(tag, info);
	}

	public static int debugOutput(String tag, String info) {
		return AppLog.printDebug(tag, info);
	}

	public static int logFormatted(String funcName, Object... mixedInfos) {
		return -1;
	}

	public static int logFormattedWithTag(String tag, String funcName,
			Object... mixedInfos) {
		return -1;
	}

	
	/**
	 * Initialization is checked on each call, so output switches sinks as soon as bootstrap
	 * completes; each print method passes its own level constant.
	 */
	private static int printError(String tag, String message)
	{
		if (AppBootstrap.isInitialized())
		{
			String msg = message ;
			
			 pi.Log.printMessage(null, 0, 10, tag, msg);
			 
		}
		else
		{
			Log.e(tag, message);
		}
		return 0;
	}
	
	private static int printInfo(String tag, String message)
	{
		if (AppBootstrap.isInitialized())
		{
			String msg = message ;
			
			 pi.Log.printMessage(null, 0, 40, tag, msg);
		}
		else
		{
			Log.i(tag, message);
		}
		return 0;
	}
	
	private static int printDebug(String tag, String message)
	{
		if (AppBootstrap.isInitialized())
		{
			String msg = message ;
			
			pi.Log.printMessage(null, 0, 30, tag, msg);
		}
		else
		{
			Log.d(tag, message);
		}
		return 0;
	}
}
