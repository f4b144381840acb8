/*
 * Gives the action button pressed-state feedback by recolouring its shared ShapeDrawable fill and
 * its text colour.
 */
package com.tencent.ads.view;

import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {

	private final ShapeDrawable background;

	final AdView owner;

	ButtonTouchListener(AdView owner, ShapeDrawable sd) {
		this.owner = owner;
		background = sd;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			background.getPaint().setColor(0xCCE56300);
			// Changing the Paint colour does not redraw anything by itself, so the button is
			// invalidated.
			owner.actionButton.invalidate();
			owner.actionButton.setTextColor(0x80FFFFFF);
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			background.getPaint().setColor(0xCCFF7000);
			owner.actionButton.invalidate();
			owner.actionButton.setTextColor(0xFFFFFFFF);
			break;
		}
		}
		// Returning false leaves the event unconsumed, so the button's click handling still runs.
		return false;
	}
}
