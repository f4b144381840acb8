package com.tencent.qqlive.ona.protocol;

/**
 * This class is the run-time instance of a pending request.
 */
public class PendingRequest  {
	/**
	 * One entry per request id in ProtocolSender.pendingRequests. It is removed when the request
	 * finishes.
	 */
	public PendingRequest(ProtocolSender owner) {
		this.owner = owner;
	}
	final ProtocolSender owner;
	public HttpRequestTask task;
	public ResponseListener listener;
}
