/*
 * Touch listener for a circle top view that never consumes events, so each touch goes on to normal
 * view handling.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.MotionEvent;
import android.view.View;

class CircleTopTouchListener implements View.OnTouchListener {
	final BaseCircleTopView topView;
	CircleTopTouchListener(BaseCircleTopView topView) {
		this.topView = topView;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
