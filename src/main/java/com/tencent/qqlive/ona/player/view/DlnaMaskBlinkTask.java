package com.tencent.qqlive.ona.player.view;

import com.tencent.tvoem.R;

/**
 * Task for toggling the DLNA icon between its gray and white images.
 * <br>刷新DLNA icon的maskImage</br>
 */
class DlnaMaskBlinkTask implements Runnable {

	final PlayerDlnaMaskView view;
	
	DlnaMaskBlinkTask(PlayerDlnaMaskView view) {
		this.view = view;
	}

	@Override
	public void run() {
		
		if (view.hideCount < 5000) {
			if ((view.hideCount / 500) % 2 == 0) {
				view.dlnaIconView.setImageResource(R.drawable.icon_tv_small_gray);
			} else {
				view.dlnaIconView.setImageResource(R.drawable.icon_tv_small_white);
			}
			view.hideCount += 500;
			// This reposts view.hideTask, not necessarily this instance, so the loop goes on only
			// while that field refers to a task of this kind.
			view.handler.postDelayed(view.hideTask, 500);
		} else {
			view.hideCount = 0;
		}
	}
}
