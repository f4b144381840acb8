/*
 * Follows the header's compact animation: it tells the TimelineHeaderCallback when the animation
 * starts and ends, and resets the header's animation state at the end.
 */
package com.tencent.qqlive.ona.circle.view;

import android.animation.Animator;

class CompactAnimatorListener implements Animator.AnimatorListener {
	final TimelineUserHeaderView header;

	CompactAnimatorListener(TimelineUserHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		if (header.callback != null) {
			header.callback.onCompactStart();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		// Android calls onAnimationEnd after onAnimationCancel as well. A compact cut short by
		// expand() therefore also clears animating and the animator reference here, and reports
		// onCompactEnd.
		header.animating = false;
		header.compactAnimator = null;
		if (header.callback != null) {
			header.callback.onCompactEnd();
		}
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
}
