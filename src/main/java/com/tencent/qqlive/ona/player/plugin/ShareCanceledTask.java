/*
 * Posted to the main looper when a share is canceled. It clears the player's sharing flag and
 * dispatches event 30504, the same code ShareController handles by clearing collected screenshots.
 */
package com.tencent.qqlive.ona.player.plugin;

import com.tencent.qqlive.ona.player.event.Event;

class ShareCanceledTask implements Runnable {
	final ShareController owner;
	ShareCanceledTask(ShareController controller) {
		owner = controller;
	}
	@Override
	public void run() {
		owner.mPlayerInfo.setSharing(false);
		if(owner.mEventProxy!=null) {
			owner.mEventProxy.dispatchEvent(Event.create(30504));
		}
	}
}
