/*
 * Click handler that, when a controller is set, reports a "vip_service" event and then opens the
 * VIP page with type 1.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class VipServiceClickListener implements View.OnClickListener {
	final LiveAttentView attentView;

	VipServiceClickListener(final LiveAttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void onClick(final View v) {
		// 先上报，点击vip按钮点击的
		if (attentView.mController != null) {
			attentView.reportMtaReport("vip_service");
			// VIP
			attentView.mController.openVipPage(1);
		}
	}

}
