/*
 * Accumulates image-load samples for one business and format pair as a count plus sums of HTTP
 * time, decode time and size.
 */
package com.tencent.qqlive.fancircle.image.util;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.AppLog;

class ImgReporterEntry 
{
	public String format;
	public String business;
	
	public int count;
	public long totalHttpTime; // in milliseconds
	public long totalDecodeTime; // in milliseconds
	public long totalSize;
	
	/**
	 * A sample is refused when either time is zero or negative, or when format or business is
	 * already set and differs; an empty field accepts any value, so the first accepted sample
	 * fixes both.
	 */
	public boolean addSample(long httpTime,long decodeTime,long imgSize,String imgFormat,String business)
	{
		// 1. check imgFormat and business
		if(httpTime <= 0 || decodeTime <= 0 ||
				(!TextUtils.isEmpty(this.format) && !this.format.equals(imgFormat)) ||
				(!TextUtils.isEmpty(this.business) && !this.business.equals(business))) {
			AppLog.error("ImgReporterEntry", "add failed as business:" + this.business + " but oneBusiness:" + business + 
						" and format:" + this.format + " but oneFormat:" + imgFormat);
			return false;
		}
		
		// 2. add sample info and size
		this.format = imgFormat;
		this.business = business;
		
		this.count++;
		this.totalHttpTime += httpTime;
		this.totalDecodeTime += decodeTime;
		this.totalSize += imgSize;
		
		return true;
	}
}
