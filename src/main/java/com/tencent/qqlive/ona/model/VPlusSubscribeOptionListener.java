/*
 * Callback that receives the result code and feed of a subscribe or unsubscribe action.
 */
package com.tencent.qqlive.ona.model;

import com.tencent.qqlive.ona.protocol.jce.ONAVRSSFeed;

public interface VPlusSubscribeOptionListener {
	void onVPlusSubscribeOptionStated(int addResCode, ONAVRSSFeed feed);
}
