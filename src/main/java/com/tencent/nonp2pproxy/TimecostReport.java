/*
 * Exposes native timing figures for a playback: play URL and CDN ID, per-CGI-type DNS, connect and
 * receive times and error codes, plus figures for the getvinfo, getkey, M3U8, TS and time-sync
 * steps. Every method is native.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.apiinner.ITimecostReport;

import pi.IRefObject;

public class TimecostReport extends IRefObject implements ITimecostReport{
	
	public TimecostReport(long nativePtr)
	{
		super(nativePtr);
	}
	
	@Override
	public native String getPlayURL();

	@Override
	public native String getCDNID(); 
	
	@Override
	public native int getDNSTime(int cgitype);

	@Override
	public native int getConnectTime(int cgitype);

	@Override
	public native int getErrorCode(int cgitype);

	@Override
	public native int getDataRecvTime(int cgitype);

	@Override
	public native int getvinfo();

	@Override
	public native int getkey();

	@Override
	public native int getM3U8();

	@Override
	public native int getTS(int cgitype);
	 
	@Override
	public native int syncTime();
	
}
