package com.tencent.qqlive.ona.channel;

import android.view.View;

final class ViewTipClickListener implements View.OnClickListener {

	final ChapterListFragment fragment;

	ViewTipClickListener(ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Retries only in the error state, hiding the list until the adapter reload reports back. The
	 * reload is the pull-down's: it sends a request even within the cache time after a failed one.
	 */
	public void onClick(View view) {
		if (fragment.tipView.isError()) {
			fragment.listView.setVisibility(View.GONE);
			fragment.tipView.setLoading(true);
			fragment.adapter.onVisibilityChanged(false);
		}
	}
}
