package com.tencent.qqlive.views;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class LinearLayoutSmoothScroller implements Runnable {

	final PullToRefreshLinearLayout layout;

	public LinearLayoutSmoothScroller(PullToRefreshLinearLayout refreshlayout, Handler handler,
			int start, int end) {
		layout = refreshlayout;
		running = true;
		startTime = -1;
		currentValue = -1;
		mHandler = handler;
		mScrollFromValue = start;
		mScrollToValue = end;
		mInterpolator = new AccelerateDecelerateInterpolator();
	}

	public void run() {
		// The first run only records the start time. Scrolling starts on the next post, about
		// one frame (16 ms) later.
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			// Progress in thousandths over 200 ms, clamped to 0..1000. For example, 150 ms elapsed
			// gives 750.
			long l = (1000 * (System.currentTimeMillis() - startTime)) / 200;
			l = Math.max(Math.min(l, 1000), 0);
			int i = Math.round((mScrollFromValue - mScrollToValue)
					* mInterpolator.getInterpolation(l / 1000F));
			currentValue = mScrollFromValue - i;
			layout.scrollToOffset(currentValue);
		}
		// Reposts every 16 ms until the target offset is reached or cancel clears running.
		if (running && mScrollToValue != currentValue) {
		    mHandler.postDelayed(this, 16);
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
