/*
 * Receives a finished PostTask's outcome, with the request, response head and response body.
 */
package com.tencent.qqlive.projection.sdk.longpoll;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.projection.sdk.jce.ResponseHead;

public interface ResponseListener {
	void onResponse(PostTask sender, int requestId, int result, JceStruct request, ResponseHead head, JceStruct response);
}
