/*
 * Shows the resident tips controller's loading view, starts its frame animation and reveals the
 * loading layout. It touches views, so it must run on the UI thread.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.view.View;

/**
 * 显示loading视图
 */
class ResidentTipsRunnable implements Runnable {
	
	/**
	 * Reads the controller's package-visible view fields directly.
	 */
	final PlayerResidentTipsController controller;
	ResidentTipsRunnable(PlayerResidentTipsController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		controller.loadingView.setVisibility(View.VISIBLE);
		controller.loadingView.startFrameAnimation();
		controller.loadingLayout.setVisibility(View.VISIBLE);
	}
}
