package com.tencent.beacon.scheduler.ext.http;

/**
 * The result of a request: resultCode 0 on success, data or an open inputStream, the times and
 * the last exception.
 */
public abstract class AccessResult {
	public int resultCode;
	public int retryCount;
	public int totalTime;
	public int connectTime;
	public int readTime;
	public byte[] data;
	public java.io.InputStream inputStream;
	public String jumpUrl;
	public Exception exception;
}
