/*
 * Opens the host's channel pager when a view is clicked.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final RecommendPagerFragment host;

	RefreshClickListener(RecommendPagerFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.openChannelPager();
	}
}
