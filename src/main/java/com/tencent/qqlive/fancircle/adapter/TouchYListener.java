/*
 * Stores the Y of each touch event on a comment row in the item's touchY and returns false, so the
 * event is not consumed and still reaches the row's click handling.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Records the last touch Y for ThemeDetailItemView's comment-tips popup.
 */
class TouchYListener implements View.OnTouchListener {
	final ThemeDetailItemView themeView;

	TouchYListener(ThemeDetailItemView themeItemView2) {
		themeView = themeItemView2;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		themeView.touchY = (int) motionevent.getY();
		return false;
	}
}
