/*
 * Tracks a DragDropGrid's animations. Each start sets the grid's animating flag and forwards to
 * the grid listener. Each end increments tempIndex, and once it equals pendingAnims both counters
 * and the flag are reset and the end is forwarded.
 */
package com.tencent.qqlive.ona.view;

import android.view.animation.Animation;

class DragDropAnimationListener implements Animation.AnimationListener {
	final DragDropGrid grid;

	DragDropAnimationListener(DragDropGrid draddropgrid) {
		grid = draddropgrid;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		grid.tempIndex++;
		// all pending animations have finished
		if (grid.pendingAnims == grid.tempIndex) {
			grid.pendingAnims = 0;
			grid.tempIndex = 0;
			grid.animating = false;
			grid.listener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		grid.animating = true;
		grid.listener.onAnimationStart(animation);
	}
}
