package com.tencent.beacon.scheduler.ext.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request to a domain: resource, method, body, headers and the rules of its tries; the
 * addresses tried and the attempts made are kept on it.
 */
public abstract class AccessRequest {
	private final String domain;
	private final int[] ports;
	private boolean getMethod;
	private String resource;
	private byte[] postData;
	private final Map<String, String> headers = new HashMap<String, String>();
	private List accessList;
	private final List<AccessAttempt> attempts = new ArrayList<AccessAttempt>();
	private volatile boolean canceled;
	private int retryTimes = 2;
	private int connectTimeout = 15000;
	private int readTimeout = 15000;
	private boolean readToBuffer = true;
	private int bufferSize = 64 * 1024;
	private boolean autoRedirect = true;
	private boolean reportEnabled = true;
	private String extraInfo = "";

	protected AccessRequest(String domain, int[] ports) {
		this.domain = domain;
		this.ports = ports;
	}

	public final String getDomain() {
		return domain;
	}

	public final int[] getPorts() {
		return ports;
	}

	public final boolean isGetMethod() {
		return getMethod;
	}

	public final void setGetMethod(boolean getMethod) {
		this.getMethod = getMethod;
	}

	public final String getResource() {
		return resource;
	}

	public final void setResource(String resource) {
		this.resource = resource;
	}

	public final byte[] getPostData() {
		return postData;
	}

	public final void setPostData(byte[] postData) {
		this.postData = postData;
	}

	public final Map getHeaders() {
		return headers;
	}

	public final void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public final void setAccessList(List accessList) {
		this.accessList = accessList;
	}

	public final void addAttempt(AccessAttempt attempt) {
		synchronized (attempts) {
			attempts.add(attempt);
		}
	}

	public final boolean isCanceled() {
		return canceled;
	}

	public final void cancel() {
		canceled = true;
	}

	public final int getRetryTimes() {
		return retryTimes;
	}

	public final int getConnectTimeout() {
		return connectTimeout;
	}

	public final int getReadTimeout() {
		return readTimeout;
	}

	public final boolean isReadToBuffer() {
		return readToBuffer;
	}

	public final void setReadToBuffer(boolean readToBuffer) {
		this.readToBuffer = readToBuffer;
	}

	public final int getBufferSize() {
		return bufferSize;
	}

	public final boolean isAutoRedirect() {
		return autoRedirect;
	}

	public final boolean isReportEnabled() {
		return reportEnabled;
	}

	public final String getExtraInfo() {
		return extraInfo;
	}
}
