package com.tencent.qqlive.fancircle.image.util;

import android.text.TextUtils;

import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class ImgReporter 
{
	private static ImgReporter instance = null;
	
	private List<ImgReporterEntry> entries;
	private String tag = "ImgReporter";
	
	private ImgReporter()
	{
		
	}

	/**
	 * Lazily created singleton. It is synchronized so that concurrent first calls get the same
	 * instance.
	 */
	public synchronized static ImgReporter getInstance() {
		
		if(instance == null) {
			instance = new ImgReporter();
		}
		
		return instance;
	}
	
	/**
	 * Aggregates load samples per host and format pair. An empty url, an empty host or an empty
	 * format drops the sample.
	 */
	public void reportImageLoad(String imgUrl,String imgFormat,long httpTime,long decodeTime,long imgSize) {
		// 1. check params
		if(TextUtils.isEmpty(imgUrl)) {
			return;
		}
		if(entries == null) {
			entries = new ArrayList<ImgReporterEntry>();
		}
		
		// the host segment of the url identifies the business
		String business = null;
		String[] urlSegments = imgUrl.split("/");
		if(urlSegments.length > 2) {
			business = urlSegments[2];
		}
		if(TextUtils.isEmpty(business) || TextUtils.isEmpty(imgFormat)) {
			return;
		}
		
		// 2. check enty,if not exist just create it
		ImgReporterEntry toSave = null;
		// Linear search, so at most one entry is kept for each business and format pair.
		for(ImgReporterEntry entry : entries) {
			if(entry != null && entry.business != null && entry.format != null 
					&& entry.business.equals(business) && entry.format.equals(imgFormat)) {
				toSave = entry;
				break;
			}
		}
		
		// A new entry starts with empty format and business. Its first accepted sample sets them.
		// It is kept only once a sample has been accepted.
		boolean isNewEntry = false;
		if(toSave == null) {
			toSave = new ImgReporterEntry();
			isNewEntry = true;
		}
		
		// 3. add sample to entry
		toSave.addSample(httpTime, decodeTime, imgSize, imgFormat, business);
		if(isNewEntry && toSave.business != null && toSave.format != null) {
			entries.add(toSave);
		}
		// 4. print log info
		if (AppLog.isFileLogEnabled())
			AppLog.info(tag, "img url:" + imgUrl + ", business:" + business + ", img format:" + imgFormat + " and size:" + imgSize + 
				", img httpTime:" + httpTime + "ms and decodeTime:" + decodeTime + "ms");
	}

}
