/*
 * Removes the animator from the share session's listeners; resumePendingEffect posts this task
 * once a share flow ends.
 */
package com.tencent.qqlive.ona.live.flyanim;

import com.tencent.qqlive.ona.share.ShareSessionManager;

class RegisterShareListenerTask implements Runnable {
	final GiftAnimator owner;

	RegisterShareListenerTask(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ShareSessionManager.getInstance().removeListener(owner);
	}
}
