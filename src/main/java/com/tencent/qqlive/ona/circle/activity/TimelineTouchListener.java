/*
 * Touch listener that logs each event and hands it to the fragment's gestureDetector, returning
 * that detector's result; while the field is null it returns false, so the view handles the touch
 * itself.
 */
package com.tencent.qqlive.ona.circle.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class TimelineTouchListener implements android.view.View.OnTouchListener {

	final CommonTimelineFragment fragment;

	TimelineTouchListener(CommonTimelineFragment commontimelinefragment) {
		fragment = commontimelinefragment;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		Log.d("CommonTimelineFragment", "onTouch");
		if (fragment.gestureDetector != null)
			return fragment.gestureDetector.onTouchEvent(motionevent);
		else
			return false;
	}
}
