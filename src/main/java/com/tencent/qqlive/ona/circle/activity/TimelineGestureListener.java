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
	public boolean onDown(MotionEvent motionevent) {
		// Each new touch re-enables the header animation that onScroll in the fragment checks.
		fragment.canAnimation = true;
		return super.onDown(motionevent);
	}

	@Override
	public void onShowPress(MotionEvent motionevent) {
		super.onShowPress(motionevent);
	}

	@Override
	public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1,
			float distanceX, float distanceY) {
		Log.d("CommonTimelineFragment", "onScroll");
		// While canAnimation is false, scroll gestures are reported as consumed.
		if (!fragment.canAnimation)
			return true;
		else
			return super.onScroll(motionevent, motionevent1, distanceX, distanceY);
	}

	@Override
	public boolean onSingleTapUp(MotionEvent motionevent) {
		Log.d("CommonTimelineFragment", "onSingleTapUp");
		return super.onSingleTapUp(motionevent);
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent motionevent) {
		Log.d("CommonTimelineFragment", "onSingleTapConfirmed");
		return super.onSingleTapConfirmed(motionevent);
	}

	@Override
	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float velocityX, float velocityY) {
		Log.d("CommonTimelineFragment", "onFling");
		// Always returns true, so every fling counts as consumed without any further handling.
		return true;
	}
}
