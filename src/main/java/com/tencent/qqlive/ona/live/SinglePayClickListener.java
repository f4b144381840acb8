/*
 * Click handler that, when the attent view has a controller, reports a "single_pay" event first
 * and then calls the controller's cancelPay.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class SinglePayClickListener implements View.OnClickListener {
	final LiveAttentView attentView;

	SinglePayClickListener(final LiveAttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void onClick(final View v) {
		if (attentView.mController != null) {
			// 先上报，点击单点按钮点击的
			attentView.reportMtaReport("single_pay");// 上报 “点击单点”
			// 点播
			attentView.mController.cancelPay();
		}
	}

}
