/*
 * A frame that claims every touch event before its children see it, so the events reach its own
 * onTouchEvent and the children get none.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchInterceptLayout extends FrameLayout {

	final AdView owner;

	TouchInterceptLayout(AdView owner, Context context) {
		super(context);

		this.owner = owner;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}
}
