/*
 * Outcome of a share request: success, or failure with an error code.
 */
package com.tencent.qqlive.ona.share.request;

public interface ShareListener {

	void onSuccess();
	
	void onFail(int errCode);
}
