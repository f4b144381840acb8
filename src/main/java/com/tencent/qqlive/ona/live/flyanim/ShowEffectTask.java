/*
 * Makes the effect container visible on the main handler when showProps is called; a container
 * that is already visible is only logged and left unchanged.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.view.View;

import com.tencent.qqlive.ona.utils.AppLog;

class ShowEffectTask implements Runnable {
	final GiftAnimator owner;

	ShowEffectTask(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		AppLog.info("GiftAnimator", "show");
		if (owner.container != null &&
				owner.container.getVisibility() != View.VISIBLE) {
			owner.container.setVisibility(View.VISIBLE);
		}
	}
}
