/*
 * Tap handler for the tips view: only when the view shows an error does it switch back to loading
 * and ask the adapter for more data, so taps during loading are ignored.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.View;

class TipsClickListener implements android.view.View.OnClickListener {

	final CommonTimelineFragment fragment;

	TipsClickListener(CommonTimelineFragment commontimelinefragment) {
		fragment = commontimelinefragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.tipsView.isError()) {
			fragment.tipsView.setLoading(true);
			fragment.adapter.loadMore();
		}
	}
}
