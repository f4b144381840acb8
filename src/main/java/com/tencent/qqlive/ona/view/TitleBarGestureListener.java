/*
 * Forwards double taps on the title bar to its click listener when one is set. It still returns
 * the superclass result, so the tap is not reported as handled here.
 */
package com.tencent.qqlive.ona.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TitleBarGestureListener extends GestureDetector.SimpleOnGestureListener {
	final VipTitleBar titleBar;

	TitleBarGestureListener(VipTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (null != this.titleBar.clickListener) {
			this.titleBar.clickListener.onDoubleTap();
		}
		return super.onDoubleTap(e);
	}

}
