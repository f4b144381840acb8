/*
 * Task posted by stopPlayerAndRebind 500 ms after the player stops; it rebinds ViewHoldController
 * to the fragment's list content view without checking which activity is current.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.view.ViewGroup;

import com.tencent.qqlive.ona.player.ViewHoldController;

class ViewHoldRunnable implements Runnable {

	final CommonTimelineFragment fragment;

	ViewHoldRunnable(CommonTimelineFragment commontimelinefragment) {
		fragment = commontimelinefragment;
	}

	@Override
	public void run() {
		ViewHoldController.getInstance(fragment.getActivity())
				.bindGroup(
						(ViewGroup) fragment.pullToRefreshList.getContentView());
	}
}
