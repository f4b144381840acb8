/*
 * Callback for one location request: an LBSInfo on success, or an error code and message.
 */
package com.tencent.qqlive.ona.location;

import com.tencent.qqlive.ona.protocol.jce.LBSInfo;

public interface LocationListener {
	public void onResult(LBSInfo lbs);
	
	public void onFailed(int errCode, String msg);
}
