/*
 * Click handler that hides the gift panel by calling hidePanel(false, true) when its view is
 * clicked.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class GiftPanelCloseListener implements View.OnClickListener {
	final LivePopGiftPanel panel;
	GiftPanelCloseListener(final LivePopGiftPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(final View v) {
		panel.hidePanel(false, true);
	}

}
