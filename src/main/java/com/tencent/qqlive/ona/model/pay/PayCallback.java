/*
 * Contract through which VideoPayModel reports each request outcome; the post tasks in this
 * package call these methods from a Handler bound to the main looper.
 */
package com.tencent.qqlive.ona.model.pay;

import com.tencent.qqlive.ona.protocol.jce.ActionBarInfo;

import java.util.Map;

public interface PayCallback {
	public void onTicketListLoaded(int requestId, int errCode);
	/**
	 * When errCode is nonzero the model passes payState 0, null prices, zero counts and times,
	 * canUseTicket true and null maps.
	 */
	public void onPayInfoLoaded(int requestId, int errCode, int payState, String singlePrice, String vipPrice,
			int canUsedCount, int endTime,
			int displayStyle, boolean canUseTicket, Map<Integer, ActionBarInfo> moreActionBar, Map<Integer, String> copywriteConfig);
	public void onTicketTradeFinished(int requestId, int errCode, String errMsg);
	public void onPriceCloudLoaded(int requestId, int errCode,
			String token, String urlParams);
}
