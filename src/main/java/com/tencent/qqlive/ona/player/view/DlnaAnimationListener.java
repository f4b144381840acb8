/*
 * Animation listener for PlayerDlnaView that starts its flash animation each time the watched
 * animation ends; start and repeat events are ignored.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.animation.Animation;

/**
 * <br>DLNA动画播放结束监听</br>
 */
class DlnaAnimationListener implements Animation.AnimationListener {

	final PlayerDlnaView view;

	DlnaAnimationListener(PlayerDlnaView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.startFlashAnimation();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
