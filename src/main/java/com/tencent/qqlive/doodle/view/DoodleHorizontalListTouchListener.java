/*
 * A touch listener that gives every event to the owning list's gestureDetector and returns its
 * result as whether the event was consumed.
 */
package com.tencent.qqlive.doodle.view;

import android.view.MotionEvent;
import android.view.View;

class DoodleHorizontalListTouchListener implements View.OnTouchListener
{
	final DoodleHorizontalList owner;
	
	DoodleHorizontalListTouchListener(DoodleHorizontalList owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		return owner.gestureDetector.onTouchEvent(event);
	}
}
