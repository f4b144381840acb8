/*
 * Price-cloud result that VideoPayModel posts to the main looper; run() hands token and urlParams,
 * both null on any failure, to the listener if one is set.
 */
package com.tencent.qqlive.ona.model.pay;

class PriceCloudPostTask implements Runnable {
	final int requestId, errCode;
	final String token, urlParams;
	/*package*/ final VideoPayModel outer;
	
	PriceCloudPostTask(VideoPayModel outer, int requestId, int errCode, String token, String urlParams) {
		this.outer = outer;
		this.requestId = requestId;
		this.errCode = errCode;
		this.token = token;
		this.urlParams = urlParams;
	}
	@Override
	public void run() {
		if(outer.listener != null)
			outer.listener.onPriceCloudLoaded(requestId, errCode, token, urlParams);
	}
}
