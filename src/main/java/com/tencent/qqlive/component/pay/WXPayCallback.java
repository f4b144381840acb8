package com.tencent.qqlive.component.pay;

/**
 * 微信支付回调
 *
 */
public interface WXPayCallback {
	/**
	 * 微信支付结束
	 */
	public void onWXPayFinish(final int errCode);
}
