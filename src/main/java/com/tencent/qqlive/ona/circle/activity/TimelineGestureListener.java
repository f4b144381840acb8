/*
 * Gesture callbacks that feed the fragment's canAnimation flag: a down event sets it, so the
 * header show/hide in onScroll can react to the drag that follows. The other callbacks log and
 * defer to the default behaviour, with two exceptions: scrolls are reported as consumed while
 * canAnimation is false, and flings always are.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class TimelineGestureListener extends GestureDetector.SimpleOnGestureListener {

	final CommonTimelineFragment fragment;

	TimelineGestureListener(CommonTimelineFragment commontimelinefragment) {
		fragment = commontimelinefragment;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		fragment.canAnimation = true;
		return super.onDown(e);
	}

	@Override
	public void onShowPress(MotionEvent e) {
		super.onShowPress(e);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		Log.d("CommonTimelineFragment", "onScroll");
		// Returning true claims the scroll without the default handling.
		if (!fragment.canAnimation)
			return true;
		else
			return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("CommonTimelineFragment", "onSingleTapUp");
		return super.onSingleTapUp(e);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d("CommonTimelineFragment", "onSingleTapConfirmed");
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		Log.d("CommonTimelineFragment", "onFling");
		// Always true, so every fling counts as handled, where the default returns false.
		return true;
	}
}
