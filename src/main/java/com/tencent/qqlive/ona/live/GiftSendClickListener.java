/*
 * Sends only when the panel is in mode 10, has a gift adapter and has a non-empty live id. It then
 * shows the loading tip and hands the selected actor, live id and page source to the adapter.
 */
package com.tencent.qqlive.ona.live;

import android.text.TextUtils;
import android.view.View;

// send gifts
class GiftSendClickListener implements View.OnClickListener {
	final LivePopGiftPanel panel;

	GiftSendClickListener(final LivePopGiftPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(final View arg0) {
		if (panel.panelMode == 10 && panel.giftAdapter != null
				&& !TextUtils.isEmpty(panel.liveId)) {
			panel.tipsView.setLoading(true);
			panel.giftAdapter.bindActor(panel.selectedActor, panel.liveId, 1, "", 2, panel.pageSource);
		}
	}

}
