/*
 * Runnable that sets the captured checked state on the given BulletSwitchButton when it runs, so
 * the change can be posted for later.
 */
package com.tencent.qqlive.ona.player.view;

/**
 * Use to set button check.
 */
class BulletSwitchCheckTask implements Runnable {

	final BulletSwitchButton button;
	final boolean checked;
	
	BulletSwitchCheckTask(BulletSwitchButton button, boolean checked) {
		this.button = button;
		this.checked = checked;
	}
	
	@Override
	public void run() {
		button.setChecked(checked);
	}
	
}
