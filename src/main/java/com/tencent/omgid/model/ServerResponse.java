package com.tencent.omgid.model;

/**
 * a successful answer of the id server
 */
public class ServerResponse {
	/** the app id echoed by the server */
	public String ad;
}
