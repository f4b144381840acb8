/*
 * Clicking retries only while the tip shows an error. It hides the content pager, shows loading
 * and refreshes the pager adapter.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final RecommendPagerFragment host;

	RetryClickListener(RecommendPagerFragment host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.tipView.isError()) {
			host.contentPager.setVisibility(View.GONE);
			host.tipView.setLoading(true);
			host.pagerAdapter.refresh();
		}
	}
}
