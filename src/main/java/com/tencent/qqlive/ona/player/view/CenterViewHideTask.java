/*
 * Runnable that hides the videoTips view of an LWPlayerCenterView with GONE, so it stops taking
 * layout space.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.View;

/**
 * <br>隐藏播放器某些提示信息</br>
 */
class CenterViewHideTask implements Runnable {

	final LWPlayerCenterView view;
	
	CenterViewHideTask(LWPlayerCenterView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.videoTips.setVisibility(View.GONE);
	}
}
