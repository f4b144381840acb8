package com.tencent.beacon.scheduler.ext.http;

import com.tencent.beacon.scheduler.AccessIp;

/**
 * one try of a request
 */
public final class AccessAttempt {
	public AccessIp accessIp;
	public String url;
	public boolean isJump;
	public int connectTime;
	public int sendTime;
	public int readTime;
	public String exceptionName;
	public int resultCode;
}
