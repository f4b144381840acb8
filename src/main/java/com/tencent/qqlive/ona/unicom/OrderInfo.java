/*
 * Carries one order report from UnicomBridge into the subscription record; times are epoch
 * milliseconds, status starts at 3 and hollywoodStatus at -1 until a reply sets them.
 */
package com.tencent.qqlive.ona.unicom;

public class OrderInfo {

	/**
	 * 每个字段的具体含义见{@link SubscriptionState SubscriptionState}类中的定义。
	 */
	public int status = 3;
    public long orderTime;
    public long cancelTime;
    public long endTime;
    public int hollywoodStatus = -1;

	@Override
	public String toString() {
		return String.format(
				"status=%d, orderTime=%d, cancelTime=%d, endTime=%d, hollywoodstatus=%d",
				status, orderTime, cancelTime, endTime, hollywoodStatus);
	}

}
