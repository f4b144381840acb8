package com.tencent.ads.view;

import android.view.MotionEvent;
import android.view.View;

/** Keeps touches on the ad view's bottom bar there, so they do not count as a click on the ad. */
class AdViewLayoutTouchListener implements View.OnTouchListener {
	private final AdView owner;

	AdViewLayoutTouchListener(AdView owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
