package com.tencent.qqlive.ona.protocol;

/**
 * One protocol server. type tells where it came from: 0 the server switch, 1 the domain, 2 the
 * fixed IP, 3 the NAC server list; it is reported as the NAC state of a request.
 */
public class ServerEndpoint {
	public final String host;
	public final String port;
	public final int type;

	public ServerEndpoint(String host, String port, int type) {
		this.host = host;
		this.port = port;
		this.type = type;
	}

	public String getUrl() {
		return "http://" + host + ":" + port + "/";
	}
}
