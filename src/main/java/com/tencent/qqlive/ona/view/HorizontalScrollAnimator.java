/*
 * Scrolls a CustomHorizontalScrollView from fromX to toX over 200 ms with accelerate-decelerate
 * easing. It re-posts itself on each animation frame until currentX reaches toX or stop is called.
 */
package com.tencent.qqlive.ona.view;

import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class HorizontalScrollAnimator implements Runnable {
	private long startTime;
	private int currentX;
	private final int fromX;
	private final int toX;
	private final Interpolator interpolator;
	private boolean running;
	final CustomHorizontalScrollView horizontalScrollView;

	public HorizontalScrollAnimator(CustomHorizontalScrollView view, int fromX, int toX) {
		this.horizontalScrollView = view;
		running = true;
		startTime = -1L;
		currentX = -1;
		this.fromX = fromX;
		this.toX = toX;
		interpolator = new AccelerateDecelerateInterpolator();
	}

	@Override
	public void run() {
		// The first run only records the start time, so scrolling begins on the next frame.
		if (startTime == -1L) {
			startTime = System.currentTimeMillis();
		} else {
			// elapsed part of the 200 ms animation, in thousandths
			long l = Math.max(Math.min((1000L * (System.currentTimeMillis() - startTime)) / 200L, 1000L), 0L);
			float i = interpolator.getInterpolation((float)l / 1000F);
			float f1 = (float)(fromX - toX);
			// Example: with fromX 0, toX 300 and an eased value of 0.5, currentX is 0 - round(-300
			// * 0.5) = 150.
			currentX = fromX - Math.round(f1 * i);
			this.horizontalScrollView.scrollTo(currentX, 0);
		}
		// run again on the next frame until stopped or the target is reached
		if (running && toX != currentX)
			ViewCompat.postOnAnimation(this.horizontalScrollView, this);
	}

	/**
	 * Only prevents further re-posting. The view stays at whatever position the last frame set.
	 */
	public void stop() {
		running = false;
	}
}
