/*
 * Pairs a submitted PostTask with the callback that receives its result.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

public class RequestEntry {
	public ResultCallback callback;
	public PostTask task;
}
