/*
 * Runnable that dismisses the given mask view's cast dialog when it is run.
 */
package com.tencent.qqlive.ona.player.view;

class DlnaMaskRunnable implements Runnable {
	final PlayerDlnaMaskView maskView;

	DlnaMaskRunnable(PlayerDlnaMaskView maskView) {
		this.maskView = maskView;
	}

	@Override
	public void run() {
		this.maskView.dismissCastDialog();
	}
}
