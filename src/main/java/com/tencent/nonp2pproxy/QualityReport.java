/*
 * Exposes native quality figures, such as network, HTTP and server error counts and timing values,
 * through IQualityReport; getStateInfo is the only method answered in Java.
 */
package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.apiinner.IQualityReport;

import pi.IRefObject;

public class QualityReport extends IRefObject implements IQualityReport {
	
	public QualityReport(long nativePtr)
	{
		super(nativePtr);
	}
	
	@Override
	public native int getCGINetErrors(); 
	
	@Override
	public native int getCDNNetErrors(); 
	
	@Override
	public native int getCGIHttpErrors(); 
	
	@Override
	public native int getCDNHttpErrors(); 
	
	@Override
	public native int getCGIServerErrors();
	
	@Override
	public native int getCDNSpeed();
	
	@Override
	public native int getPrepareTime(); 
	
	@Override
	public native int getFirstArrivalTime();
	
	@Override
	public String getStateInfo() {
		return "";
	}

	
}
