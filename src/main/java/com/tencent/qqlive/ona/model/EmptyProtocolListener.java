/*
 * Result callback that discards every protocol result, for requests whose outcome needs no
 * handling.
 */
package com.tencent.qqlive.ona.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ResultCallback;

final class EmptyProtocolListener implements ResultCallback {


	@Override
	public void onResult(int requestId, int errorCode, JceStruct request, JceStruct response) {
		// 不处理
	}
}
