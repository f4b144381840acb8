/*
 * Hides the cast state view of PlayerDlnaView, then 500 ms later runs DlnaHideEndTask, which calls
 * showConnectedState.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

/**
 * Task used to hide dlna-stat view
 * <br>隐藏DLNA状态布局</br>
 */
class DlnaHideTask implements Runnable {

	final PlayerDlnaView view;

	DlnaHideTask(PlayerDlnaView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// INVISIBLE keeps the view's layout space.
		view.castStateView.setVisibility(View.INVISIBLE);
		view.handler.postDelayed(new DlnaHideEndTask(this), 500);
	}
}
