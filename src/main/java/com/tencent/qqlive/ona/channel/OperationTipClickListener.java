/*
 * Retries a failed operation page load: when the tip view shows an error and an adapter exists, it
 * hides the list, shows loading and calls loadMore.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

final class OperationTipClickListener implements View.OnClickListener {

	final OperationPageFragment fragment;

	OperationTipClickListener(OperationPageFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (fragment.tipView.isError() && fragment.adapter != null) {
			fragment.listView.setVisibility(View.GONE);
			fragment.tipView.setLoading(true);
			fragment.adapter.loadMore();
        }
	}
}
