package com.tencent.qqlive.ona.live.flyanim;

import com.tencent.qqlive.ona.share.ShareManager2;

class RegisterShareListenerTask implements Runnable {
	final GiftAnimator owner;

	RegisterShareListenerTask(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		ShareManager2.getInstance().removeListener(owner);
	}
}
