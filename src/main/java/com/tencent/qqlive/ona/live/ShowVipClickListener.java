/*
 * Opens the VIP page, passing 1, through the gift adapter of the header's panel; the header
 * attaches this listener only when that adapter exists.
 */
package com.tencent.qqlive.ona.live;

import android.view.View;

class ShowVipClickListener implements View.OnClickListener {
	final GiftHeadView header;

	ShowVipClickListener(GiftHeadView header) {
		this.header = header;
	}

	@Override
	public void onClick(View v) {
		header.panel.giftAdapter.openVipPage(1);
	}
}
