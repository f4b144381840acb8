/*
 * Gets the request id, result code, request and response when the request finishes.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

import com.qq.taf.jce.JceStruct;

public interface ResultCallback {
	void onResult(int requestId, int resultId, JceStruct request, JceStruct response);
}
