/*
 * Hides the ChapterListFragment's refreshTextView when run; because it touches a view, it must run
 * on the UI thread.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;

final class HideViewRunnable implements Runnable {

	final ChapterListFragment fragment;

	HideViewRunnable(ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		fragment.refreshTextView.setVisibility(View.GONE);
	}
}
