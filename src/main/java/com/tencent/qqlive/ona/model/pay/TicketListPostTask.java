/*
 * Main-thread delivery of a ticket-count outcome; run() forwards its two integers to
 * onTicketListLoaded if a listener is set.
 */
package com.tencent.qqlive.ona.model.pay;

class TicketListPostTask implements Runnable {
	final int requestId, errCode;
	/*package*/ final VideoPayModel outer;
	TicketListPostTask(VideoPayModel outer, int requestId, int errCode) {
		this.outer = outer;
		this.requestId = requestId;
		this.errCode = errCode;
	}
	@Override
	public void run() {
		if(outer.listener != null)
			outer.listener.onTicketListLoaded(requestId, errCode);
	}
}
