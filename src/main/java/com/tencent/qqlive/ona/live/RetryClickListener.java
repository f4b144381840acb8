/*
 * Click handler that asks the attent view's controller to run onRetryClick, and does nothing when
 * no controller is set.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final LiveAttentView attentView;

	RetryClickListener(final LiveAttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void onClick(final View arg0) {
		// 重新获取订单信息
		if (attentView.mController != null) {
			attentView.mController.onRetryClick();
		}
	}

}
