package com.tencent.qqlive.ona.player.view;

/**
 * Use to perform a button click.
 */
final class BulletSwitchClickTask implements Runnable {

	final BulletSwitchButton button;
	
	BulletSwitchClickTask(BulletSwitchButton button) {
		this.button = button;
	}

	@Override
	public void run() {
		// Simulates a user click on the button when the task runs.
		button.performClick();
	}
}
