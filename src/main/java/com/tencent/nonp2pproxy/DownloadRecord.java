/*
 * Java face of a download record whose fields live in native memory: nearly every getter and
 * setter is a native method acting on the object behind the pointer kept by IRefObject. Records
 * come from the static native factories rather than the protected constructor, and makeId builds
 * an identifier from a URL and extra info on the native side. Only getCharge is answered in Java.
 * The SCR_ constants are plain int codes for the reason value passed through getSCReason and
 * setSCReason.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IDownloadRecord;

import pi.IRefObject;

public class DownloadRecord extends IRefObject implements IDownloadRecord{

	// 错误码定义
	public static final int SCR_NO_ERROR = 0;
	public static final int SCR_ACCESS_STORAGE_FAILED = 1;
	public static final int SCR_STORAGE_FULL = 2;
	public static final int SCR_NETWORK_FORBIDDEN = 3;
	public static final int SCR_NETWORK_BAD = 4;
	public static final int SCR_URL_ERR = 5;
	public static final int SCR_IP_FORBIDDEN = 6;
	public static final int SCR_APP_EXIST = 7;
	public static final int SCR_OUT_OF_MEMORY = 8;
	public static final int SCR_UPDATE_FAILED = 10;
	public static final int SCR_UPDATE_DBERROR = 11;
	public static final int SCR_COPYRIGHT_LIMIT = 12;
	public static final int SCR_UNKNOWN = 100;

	/**
	 * Protected, so callers obtain instances from create or createEx; nativePtr is passed straight
	 * to IRefObject.
	 */
	protected DownloadRecord(long nativePtr) {
		super(nativePtr);
	}

	public static native DownloadRecord create();

	/**
	 * Variant of create that takes the module ID, extra info and record ID; all three are handed
	 * to the native side.
	 */
	public static native DownloadRecord createEx(int moduleID,String extraInfo,String recordID);

	@Override
	public native String getCoverId();
	@Override
	public native long getCreateTimestamp();
	@Override
	public native long getCurrFileSize();
	@Override
	public native int getCurrState();
	@Override
	public native String getEpisodeId();
	@Override
	public native String getEpisodeName();
	@Override
	public native String getEpisodeUrl();
	@Override
	public native String getFormat();
	@Override
	public native String getImageUrl();
	@Override
	public native int getModuleId();
	@Override
	public native int getType();
	@Override
	public native String getVideoName();
	@Override
	public native String getVideoPath();
	@Override
	public native long getTotalFileSize();
	@Override
	public native int getTaskId();
	@Override
	public native String getRecordId();
	@Override
	public native String getStorage();
	@Override
	public native int getDownloadSpeed();
	
	@Override
	public native int getDuration();
	@Override
	public boolean getCharge(){
		return false;
	}
	@Override
	public native int getSCReason();
	/**
	 * Static, so it needs no record and can compute an ID before any record exists.
	 */
	public static native String makeId(String url,String extraInfo);
	
	@Override
	public native void setCurrState(int state);
	@Override
	public native void setEpisodeId(String id);
	@Override
	public native void setEpisodeName(String name);
	@Override
	public native void setVideoName(String name);
	@Override
	public native void setType(int type);
	@Override
	public native void setTotalFileSize(long size);
	@Override
	public native void setVideoPath(String path);
	@Override
	public native void setModuleId(int module);
	@Override
	public native void setFormat(String format);
	@Override
	public native void setEpisodeUrl(String url);
	@Override
	public native void setCurrFileSize(long size);
	@Override
	public native void setImageUrl(String url);
	@Override
	public native void setCoverId(String id);
	@Override
	public native void setCharge(boolean charge);
	
	@Override
	public native void setSCReason(int reason);
}
