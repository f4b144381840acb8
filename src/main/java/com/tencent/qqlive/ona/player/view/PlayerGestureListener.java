/*
 * Turns scroll and tap gestures on PlayerGestureView into calls on its gestureListener. A vertical
 * drag sets a volume target, and a horizontal drag reports a seek ratio. The first direction taken
 * in a gesture is kept in view.scrollMode and blocks the other. Offsets are measured from the
 * gesture's first event, and onDown clears deltaY so each gesture starts fresh.
 */
package com.tencent.qqlive.ona.player.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.utils.AppLog;

class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PlayerGestureView view;
	/**
	 * Offsets from the down event to the latest one; deltaY is positive when the finger moves up.
	 */
	private float deltaX;
	private float deltaY;
	private float previousDeltaY;
	private int targetPosition;
	
	PlayerGestureListener(PlayerGestureView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean handled = true;
		
		// condition 1: ignore gestures without player info or in hot-spot mode.
		AppLog.verbose("PlayerGestureController", "onScroll");
		
		// Returning false leaves the scroll unconsumed; every other exit returns true and consumes
		// it.
		if (view.playerInfo == null 
				|| (view.playerInfo.getUIType() == UIType.HotSpot
				&& view.inHotSpot)) {
			
			return false;
		}

		// condition 2: e1/e2 should be legal; a scroll mode of -1 disables scrolling.
		if (e1 == null 
				|| e2 == null 
				|| view.scrollMode == -1) {

			return handled;
		}

		// When Screen Locked, nothing happens
		if(view.playerInfo.isScreenLocked()) return handled;
		
		// Kept so step mode can tell whether the finger moved further up or down since the last
		// event.
		previousDeltaY = deltaY;
		deltaX = e2.getX() - e1.getX();
		deltaY = e1.getY() - e2.getY();
		
		if (view.gestureListener != null) {
			view.gestureListener.onGestureBegin();
		}
		// scroll mode 3: vertical, 2: horizontal
		if (Math.abs(deltaY) > 10.0f
				&& Math.abs(distanceY) > Math.abs(distanceX)
				&& view.scrollMode != 2) {
			
			boolean performSeek = false;
			
			view.scrollMode = 3;
			
			// process gesture as volume seeker
			if (view.playerInfo.isVolumeStepMode()) {
				
				if (view.playerInfo.isVolumeAdjustable()) {
					
					performSeek = true;
					final int speed;
					// Each scroll event moves the volume one step of 5 in the direction of travel,
					// e.g. downVolume 20 becomes 25 when deltaY grew.
					if (deltaY - previousDeltaY > 0) {
						speed = 5;
					} else if (deltaY - previousDeltaY < 0) {
						speed = -5;
					} else {
						speed = 0;
					}
					view.downVolume = view.downVolume + speed;
					targetPosition = (int) (view.downVolume);
				}
				
			} else {
				
				performSeek = true;
				
				// Scales travel to view height: deltaY 100, maxVolume 15 and viewHeight 600 give
				// 1.08*100*15/600 = 2.7, cut to 2, then added to downVolume, before clamping to
				// 0..maxVolume.
				targetPosition = (int) (1 * 1.08f * deltaY * view.maxVolume / view.viewHeight) + view.downVolume;
			}
			// seek volume
			if (performSeek) {
				
				if (targetPosition < 0) {
					targetPosition = 0;
				}

				if (targetPosition > view.maxVolume) {
					targetPosition = view.maxVolume;
				}
				
				if (view.gestureListener != null) {
					view.gestureListener.onSeekTo(targetPosition);
				}
			}
			
		} else if (Math.abs(deltaX) > 10.0f && Math.abs(distanceX) > Math.abs(distanceY)
				&& view.scrollMode != 3
				&& (view.playerInfo.isSeekEnabled() || view.locked)
				&& !view.playerInfo.isSeekBlocked() && !view.playerInfo.isSeekSuppressed()
				&& (view.videoData == null || !view.videoData.isPlayTypeOne())) {
			
			// onDoubleTap fires only on the event that first switches the gesture to horizontal
			// mode.
			if (view.scrollMode != 2) {
				if (view.gestureListener != null) {
					view.gestureListener.onDoubleTap();
				}
			}
			
			view.scrollMode = 2;
			
			if (view.gestureListener != null) {
				AppLog.info("PlayerGestureController", "seekRelative");
				// Full offset since the down event over the view width, e.g. 270 px over 1080 px
				// gives 0.25.
				view.gestureListener.onSeekDelta(deltaX / view.viewWidth);
			}
			// onScrollStart fires only while actionHandled is false, which this call then sets.
			if (!view.actionHandled && view.gestureListener != null) {
				view.gestureListener.onScrollStart();
				view.actionHandled = true;
			}
		}

		return handled;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		deltaY = 0;
		return super.onDown(e);
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		
		if (!view.touchDisabled && view.gestureListener != null && view.allowTouch) {
			if(view.playerInfo != null && !view.playerInfo.isScreenLocked()){
				view.gestureListener.onGestureEnd();
			}
		}
		return super.onSingleTapConfirmed(e);
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (!view.touchDisabled && view.gestureListener != null) {
			if(view.playerInfo != null && !view.playerInfo.isScreenLocked()){
				view.gestureListener.onSingleTap();
			}
		}
		return super.onDoubleTap(e);
	}

}
