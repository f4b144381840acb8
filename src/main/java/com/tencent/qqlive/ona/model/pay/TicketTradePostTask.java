/*
 * Main-thread delivery of a ticket trade outcome; errMsg is the server's message only after a
 * successful trade and null otherwise, and nothing is delivered without a listener.
 */
package com.tencent.qqlive.ona.model.pay;

class TicketTradePostTask implements Runnable {
	final int requestId, errCode;
	final String errMsg;
	/*package*/ final VideoPayModel outer;
	TicketTradePostTask(VideoPayModel outer, int requestId, int errCode, String errMsg) {
		this.outer = outer;
		this.requestId = requestId;
		this.errCode = errCode;
		this.errMsg = errMsg;
	}
	@Override
	public void run() {
		if(outer.listener != null)
			outer.listener.onTicketTradeFinished(requestId, errCode, errMsg);
	}
}
