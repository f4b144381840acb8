/*
 * Callbacks the pay view makes for user choices, from opening a service or paying once to sharing,
 * retrying, replaying and going back.
 */
package com.tencent.qqlive.ona.view;

public interface PayVipActionListener {

	void onOpenService(int type);

	void onShare();

	void onRetry();

	void onConfirmTicket();

	void onSinglePay();

	void onTryPlay();

	void onTipAction(PayVipView.VIPTIPBELOW type);

	void onBack();

	void onReplay();

	boolean isEligibleForTask(int openfrom);
}
