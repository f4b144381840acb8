package com.tencent.qqlive.views;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Animates a pull-to-refresh scroll view from one offset to another over 200 ms with
 * accelerate-decelerate easing, stepping once per animation frame until the target is reached or
 * it is cancelled.
 */
final class ScrollViewSmoothScroller implements Runnable {

	final PullToRefreshScrollView scrollView;

	public ScrollViewSmoothScroller(PullToRefreshScrollView refreshlayout, Handler handler,
			int start, int end) {
		scrollView = refreshlayout;
		running = true;
		startTime = -1;
		currentValue = -1;
		mHandler = handler;
		mScrollFromValue = start;
		mScrollToValue = end;
		mInterpolator = new AccelerateDecelerateInterpolator();
	}

	public void run() {
		// The first run only records the start time. Movement begins on the next frame.
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Elapsed time is turned into progress in thousandths over 200 ms. For example, after
			// 100 ms l = 500, the easing gives 0.5, and a scroll from 300 to 0 moves to 150.
			long l = (1000 * (System.currentTimeMillis() - startTime)) / 200;
			// Clamped so that a late frame ends exactly at the target, since easing of 1.0 gives
			// the end value.
			l = Math.max(Math.min(l, 1000), 0);
			int i = Math.round((mScrollFromValue - mScrollToValue)
					* mInterpolator.getInterpolation(l / 1000F));
			currentValue = mScrollFromValue - i;
			scrollView.scrollToOffset(currentValue);
		}
		// Stops once the target is reached, or after cancel clears running.
		if (running && mScrollToValue != currentValue) {
			ViewCompat.postOnAnimation(scrollView, this);
		}
	}

	public void cancel() {
		running = false;
		mHandler.removeCallbacks(this);
	}

	private boolean running;
	private long startTime;
	private int currentValue;
	private final Handler mHandler;
	private final int mScrollToValue;
	private final int mScrollFromValue;
	private final Interpolator mInterpolator;
}
