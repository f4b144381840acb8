/*
 * Retries a failed discovery load on tap: only while the tip view is in its error state does it
 * switch to loading and reload the adapter.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

final class DiscoveryTipClickListener implements View.OnClickListener{
	final DiscoveryFragment fragment;
	DiscoveryTipClickListener(DiscoveryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		if (fragment.tipView.isError()) {
			fragment.tipView.setLoading(true);
			fragment.adapter.reload();
		}
	}
}
