/*
 * Gesture listener for the more panel's touch helper. A tap dispatches event 10005 through the
 * owner's event proxy; touch-down and swipe-end do nothing.
 */
package com.tencent.qqlive.ona.player.view.controller;

import com.tencent.qqlive.ona.player.event.Event;

class MoreViewListener implements GestureListener {

	final MoreViewController owner;
	MoreViewListener(MoreViewController owning) {
		this.owner = owning;
	}
	@Override
	public void onTouchDown() {

	}

	@Override
	public void onTap() {
		if (this.owner.mEventProxy != null) {
			this.owner.mEventProxy.dispatchEvent(Event.create(10005));
		}		
	}

	@Override
	public void onSwipeEnd() {

	}
}
