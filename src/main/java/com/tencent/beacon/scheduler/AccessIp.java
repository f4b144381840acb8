package com.tencent.beacon.scheduler;

/**
 * one address to reach a domain at
 */
public final class AccessIp {
	private final String host;
	private final int port;

	public AccessIp(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public final String getHost() {
		return host;
	}

	public final int getPort() {
		return port;
	}

	@Override
	public final String toString() {
		return host + ":" + port;
	}
}
