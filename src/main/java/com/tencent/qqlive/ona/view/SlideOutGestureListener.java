/*
 * Gesture listener for a slide-out layout. Scroll steps add up in the layout's slide offset. A
 * fast horizontal fling, once the offset is below -60, fires the slide-out listener and locks the
 * layout so the slide-out fires only once.
 */
package com.tencent.qqlive.ona.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gesture detector(surface listener).
 */
class SlideOutGestureListener implements GestureDetector.OnGestureListener {

	final SlideOutRelativeLayout layout;
	
	SlideOutGestureListener(SlideOutRelativeLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
	    return false;
	}

	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
	    // Each scroll step adds 90% of distanceX, truncated to int; for example, distanceX -50
	    // adds -45.
	    layout.slideOffset += (int) (0.9 * distanceX);
	    if (layout.slideOffset < -60 && !layout.slideLocked) {
	    }
	    return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Needs both events, velocityX above 300, more horizontal than vertical travel, an
		// unlocked layout and an offset below -60.
		if (e1 != null && e2 != null && velocityX > 300.0F && !layout.slideLocked && Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY()) && layout.slideOffset < -60) {
		    if(layout.slideListener != null) {
			layout.slideListener.onSlideOut();
		    }
			layout.slideLocked = true;
			return true;
		}
		// Every fling is reported as consumed, whether or not it triggered.
		return true;
	}
}
