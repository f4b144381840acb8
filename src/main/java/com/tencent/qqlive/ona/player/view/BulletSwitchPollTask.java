package com.tencent.qqlive.ona.player.view;

/**
 * Task used to update button animation frames.
 * <br>刷新按钮动画</br>
 */
final class BulletSwitchPollTask implements Runnable {

	final BulletSwitchButton button;
	
	BulletSwitchPollTask(BulletSwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		// Reposts itself about once per frame while animating. Once the flag is cleared, the next
		// run stops the loop.
		if (button.animating) {
			button.stepAnimation();
			UiFramePoster.postFrame(this);
		}
	}
}
