/*
 * Gives Java access to a native statistics library, which the static initializer loads once when
 * the class is first used. The setters (time, key-value and command) and the report, save and
 * clear calls are all native, so they are usable only when isLoaded returns true; otherwise the
 * JVM throws UnsatisfiedLinkError.
 */
package com.tencent.qqlive.api;

import com.tencent.moduleupdate.UpdateLibHelper;
import com.tencent.qqlive.mediaplayer.report.JniReport;

public class JniStatistic {
	private static boolean loaded = false;
	static {
		try{
			// The loader's boolean result is kept as the load state. If the load throws, loaded
			// stays false and JniReport reporting is switched off instead.
			loaded = UpdateLibHelper.loadLibrary("statistics", "libsta_jni.so") ;
		}catch(Throwable e){
			JniReport.setJniReportEnable(false);
		}
	}
	
	/**
	 * 
	 * @return true if loaded
	 */
	public static boolean isLoaded() {
		return loaded;
	}
	
	public static native void setCommand(short commandId);
	
	public static native int report(String componentId, short msgId, boolean bLong, int lParam);
	
	public static native void setTime(short msgId);
	
	public static native int reportUnSuccedData(String componentId, short msgId, boolean bLong, int lParam, String strExt);
	
	public static native int clear();
	
	public static native int saveReportData(String componentId);
	
	public static native void setTimeVal(short elementId, long lParam1, long lParam2);
	
	public static native int getTimeVal(long[] array);
	
	public static native int setIntKV(short elementId, int param);
	
	public static native int setLongKV(short elementId, long param);
	
	public static native int setStringKV(short elementId, String param);
}
