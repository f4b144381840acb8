/*
 * Passes every touch on the title bar to its gesture detector and returns the detector's result,
 * which decides whether the touch counts as consumed.
 */
package com.tencent.qqlive.ona.view;

import android.view.MotionEvent;
import android.view.View;

class TitleBarTouchListener implements View.OnTouchListener {
	private final VipTitleBar titleBar;

	TitleBarTouchListener(VipTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.titleBar.gestureDetector.onTouchEvent(event);
	}
}
