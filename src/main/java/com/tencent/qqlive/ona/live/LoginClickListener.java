/*
 * Click handler that asks the attent view's controller to start login through onLoginClick, and
 * does nothing without a controller.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final LiveAttentView attentView;

	LoginClickListener(final LiveAttentView attentView) {
		this.attentView = attentView;
	}

	@Override
	public void onClick(final View arg0) {
		// 先登录
		if (attentView.mController != null) {
			attentView.mController.onLoginClick();
		}
	}

}
