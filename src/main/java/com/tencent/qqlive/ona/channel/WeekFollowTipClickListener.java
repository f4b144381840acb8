/*
 * Retries the first page of the weekly follow list when the error tip is tapped, hiding the list
 * and showing loading until onLoadFinish reports back.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

final class WeekFollowTipClickListener implements View.OnClickListener {

	final WeekFollowFragment fragment;

	WeekFollowTipClickListener(WeekFollowFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (fragment.tipView.isError()) {
			fragment.listView.setVisibility(View.GONE);
			fragment.tipView.setLoading(true);
			fragment.loadFirstPage();
		}
	}
}
