package com.tencent.ads.data;

import java.util.ArrayList;

/** One ad video as the ad id service gives it: its key (the ad url), play urls, size and MD5. */
public class AdDataEntry {
	private final ArrayList<String> urls;
	private final String adUrl;
	private final long fileSize;
	private final String md5;

	public AdDataEntry(ArrayList<String> urls, String adUrl, long fileSize, String md5) {
		this.urls = urls == null ? new ArrayList<String>() : urls;
		this.adUrl = adUrl;
		this.fileSize = fileSize;
		this.md5 = md5;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public ArrayList<String> getUrlList() {
		return urls;
	}

	public ArrayList<String> getValues() {
		return urls;
	}

	public String getAdUrl() {
		return adUrl;
	}

	public String getOriginUrl() {
		return adUrl;
	}

	public String getKey() {
		return adUrl;
	}

	/** The first url, null when there is none. */
	public String getPlayUrl() {
		return urls.isEmpty() ? null : urls.get(0);
	}

	public long getFileSize() {
		return fileSize;
	}

	public String getMd5() {
		return md5;
	}

	@Override
	public String toString() {
		return adUrl + urls;
	}
}
