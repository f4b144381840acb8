package com.tencent.ads.utility;

import android.util.Log;

public class AdLog {
	
	private static final String AD_TAG = "EXAMPLE_AD_";
	
	/**
	 * Turn on debug log. 
	 */
	public static boolean enableLog = false;
	
	/**
	 * Send a debug log message.
	 * @param msg the message you would like logged.
	 */	
	public static void d(String msg){
		if(enableLog)
			Log.d(AD_TAG, String.valueOf(msg));
	}
	
	/**
	 * Send an error log message. 
	 * @param msg the message you would like logged.
	 */	
	public static void e(String msg){
		if(enableLog)
			Log.e(AD_TAG, String.valueOf(msg));
	}
		
	/**
	 * Send an error log message and log the exception.
	 * @param msg the message you would like logged.
	 * @param tr the exception you would like logged.
	 */
	public static void e(String msg, Throwable tr){
		if(enableLog)
			Log.e(AD_TAG, String.valueOf(msg), tr);
	}
	
	/**
	 * Send an info log message. 
	 * @param msg the message you would like logged.
	 */
	public static void i(String msg){
		if(enableLog)
			Log.i(AD_TAG, String.valueOf(msg));
	}
	
	/**
	 * Send a verbose log message.
	 * @param msg the message you would like logged.
	 */
	public static void v(String msg){
		if(enableLog)
			Log.v(AD_TAG, String.valueOf(msg));
	}

	/**
	 * Send a warning log message. 
	 * @param msg the message you would like logged.
	 */
	public static void w(String msg){
		if(enableLog)
			Log.w(AD_TAG, String.valueOf(msg));
	}

	/**
	 * Send a debug log message.
	 * @param tag the tag is specified after the prefix of {@link #AD_TAG}.
	 * @param msg the message you would like logged.
	 */
	public static void d(String tag, String msg){
		if(enableLog)
			Log.d(AD_TAG + tag, String.valueOf(msg));
	}
	
	/**
	 * Send an error log message.
	 * @param tag the tag is specified after the prefix of {@link #AD_TAG}.
	 * @param msg the message you would like logged.
	 */	
	public static void e(String tag, String msg){
		if(enableLog)
			Log.e(AD_TAG + tag, String.valueOf(msg));
	}	
	
	/**
	 * Send an info log message.
	 * @param tag the tag is specified after the prefix of {@link #AD_TAG}.
	 * @param msg the message you would like logged.
	 */
	public static void i(String tag, String msg){
		if(enableLog)
			Log.i(AD_TAG + tag, String.valueOf(msg));
	}
	
	/**
	 * Send a verbose log message.
	 * @param tag the tag is specified after the prefix of {@link #AD_TAG}.
	 * @param msg the message you would like logged.
	 */
	public static void v(String tag, String msg){
		if(enableLog)
			Log.v(AD_TAG + tag, String.valueOf(msg));
	}
	
	/**
	 * Send a warning log message.
	 * @param tag the tag is specified after the prefix of {@link #AD_TAG}.
	 * @param msg the message you would like logged.
	 */
	public static void w(String tag, String msg){
		if(enableLog)
			Log.w(AD_TAG + tag, String.valueOf(msg));
	}
		
	/**
	 * Send an error log message and log the exception.
	 * @param tag the tag is specified after the prefix of {@link #AD_TAG}.
	 * @param msg the message you would like logged.
	 * @param tr the exception you would like logged.
	 */
	public static void e(String tag, String msg, Throwable tr){
		if(enableLog)
			Log.e(AD_TAG + tag, String.valueOf(msg), tr);
	}
}
