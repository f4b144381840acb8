/*
 * Read-only view of a native getvinfo result: each native getter reads from the object behind the
 * IRefObject pointer, while the format list and logo info are answered in Java. fromRefObject
 * turns a generic IRefObject into this type natively.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.apiinner.IGetvinfoResult;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

import java.util.ArrayList;

import pi.IRefObject;

public class GetvinfoResult extends IRefObject implements IGetvinfoResult {

	protected GetvinfoResult(long nativePtr) {
		super(nativePtr);
	}
	
	public static native GetvinfoResult fromRefObject(IRefObject obj);
	
	@Override
	public native int getDuration();

	@Override
	public native String getPlayURL();

	@Override
	public native boolean isSuccess();

	@Override
	public native int getErrorCode();

	@Override
	public native String getXml();

	@Override
	public native long getFileSize();

	@Override
	public native String getCDNID();

	@Override
	public native int getDownloadType();

	@Override
	public native int getPaych();

	@Override
	public native int getVideoFormat();

	@Override
	public native String getPlayClipXml();

	@Override
	public native String getPlayClipXmlOnline();

	@Override
	public native String getClipMp4Xml();

	@Override
	public native int getProgType();

	@Override
	public native int getFragmentCount();
	
	@Override
	public ArrayList<VideoInfo.ReferFormat> getFormatList() {
		return null;
	}

	@Override
	public VideoInfo.logoInfo getLogoInfo(){
		return null;
	}
	
}
