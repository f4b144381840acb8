package com.tencent.qqlive.fancircle.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the header has sprung back to its rest height, asks the list's listener to refresh.
 */
class HeaderAnimatorEndListener extends AnimatorListenerAdapter {

	final ScaleableListView listView;

	HeaderAnimatorEndListener(ScaleableListView listView) {
		this.listView = listView;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (listView.listener != null) {
			listView.listener.onRefresh();
		}
	}
}
