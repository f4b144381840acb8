/*
 * Carries one pay-info result from the network callback to the main thread. VideoPayModel builds
 * it with every value fixed at construction and posts it to its main-looper Handler, and run()
 * forwards the values unchanged to the listener.
 */
package com.tencent.qqlive.ona.model.pay;

import java.util.Map;

class PayInfoPostTask implements Runnable {
	final int requestId, errCode, payState, canUsedCount;
	final String singlePrice, vipPrice;
	final int endTime;
	final int displayStyle;
	final boolean canUseTicket;
	final Map moreActionBar;
	final Map copywriteConfig;
	/*package*/ final VideoPayModel outer;
	
	PayInfoPostTask(VideoPayModel outer, int requestId, int errCode, int payState, String singlePrice, String vipPrice,int canUsedCount, int endTime,
			int displayStyle, boolean canUseTicket, Map moreActionBar, Map copywriteConfig) {
		this.outer = outer;
		this.requestId = requestId;
		this.errCode = errCode;
		this.payState = payState;
		this.singlePrice = singlePrice;
		this.vipPrice = vipPrice;
		this.canUsedCount = canUsedCount;
		this.endTime = endTime;
		this.displayStyle = displayStyle;
		this.canUseTicket = canUseTicket;
		this.moreActionBar = moreActionBar;
		this.copywriteConfig = copywriteConfig;
	}
	@Override
	public void run() {
		// The listener is read when the task runs, not when it was posted, so a listener replaced
		// in between gets the result, and a null listener drops it.
		if(outer.listener != null)
			outer.listener.onPayInfoLoaded(requestId, errCode, payState, singlePrice, vipPrice,canUsedCount, endTime, displayStyle, canUseTicket, moreActionBar, copywriteConfig);
	}
}
