package com.tencent.beacon.scheduler.common.report;

/**
 * the outcome of one access attempt
 */
public final class ReportRecord {
	public String sdkVersion;
	public int networkType;
	public String apn;
	public String domain;
	public String accessIp;
	public int networkAvailable;
	public int resultCode;
	public String message;
	public String exceptionName;
	public int extraCode;
	public int connectTime;
	public int sendTime;
	public int readTime;
	public int postDataLength;
	public String extraInfo;
	public String url;
	public int retryIndex;
	public int isDefaultIp;

	@Override
	public final String toString() {
		return domain + " " + url + " ip=" + accessIp + " code=" + resultCode + " ex=" + exceptionName + " net="
				+ networkType + " retry=" + retryIndex + " connect=" + connectTime + " read=" + readTime;
	}
}
