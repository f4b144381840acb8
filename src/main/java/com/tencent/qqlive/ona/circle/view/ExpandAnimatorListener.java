/*
 * Follows the header's expand animation and reports its start and end to the
 * TimelineHeaderCallback. When the animation finishes, it releases the header's animated fixed
 * height back to wrap-content.
 */
package com.tencent.qqlive.ona.circle.view;

import android.animation.Animator;
import android.view.ViewGroup;

class ExpandAnimatorListener implements Animator.AnimatorListener {
	final TimelineUserHeaderView header;

	ExpandAnimatorListener(TimelineUserHeaderView header) {
		this.header = header;
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		if (header.callback != null) {
			header.callback.onExpandStart();
		}
	}
	
	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		header.animating = false;
		// The animator leaves a fixed pixel height. Going back to WRAP_CONTENT lets the header
		// resize with its content afterwards. This also runs when compact() cancels an expand,
		// because Android calls onAnimationEnd after a cancel.
		header.wrapper.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		header.expandAnimator = null;
		if (header.callback != null) {
			header.callback.onExpandEnd();
		}
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
		
	}
}
