/*
 * Frame-by-frame scroll animation for a PullToRefreshBase. Each run computes the eased position
 * between startValue and endValue over 200 ms and scrolls the base along x or y by its
 * orientation. It reposts itself on the next animation frame until it arrives or cancel is called,
 * then notifies the AnimationEndListener.
 */
package com.tencent.qqlive.views;

import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable
{

	final PullToRefreshBase base;
	private final Interpolator interpolator;
	private final int startValue;
	private final int endValue;
	private final Handler handler;
	private boolean running;
	private long startTime;
	private int currentValue;

	private AnimationEndListener l;

	public SmoothScrollRunnable(PullToRefreshBase base, Handler handler,
			int fromY, int toY, AnimationEndListener l)
	{
		this.base = base;
		running = true;
		startTime = -1L;
		currentValue = -1;
		this.handler = handler;
		startValue = fromY;
		endValue = toY;
		interpolator = new AccelerateDecelerateInterpolator();

		this.l = l;
	}

	@Override
	public void run()
	{
		// The first run only records the start time, so movement begins on the following frame.
		if (startTime == -1L)
		{
			startTime = System.currentTimeMillis();
		} else
		{
			// Elapsed time is scaled to 0..1000 over 200 ms. At 100 ms, from 0 to -300, the
			// interpolation gives 0.5, so deltaY is 150 and currentValue is -150.
			long normalizedTime = (1000L * (System.currentTimeMillis() - startTime)) /
					200L;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);
			int deltaY = Math.round((startValue - endValue) *
					interpolator.getInterpolation((float) normalizedTime / 1000F));
			currentValue = startValue - deltaY;

			// 18 表示横向滚动
			if (base.orientation == 18)
			{
				final int width = Math.round(base.getWidth() / 2.0f);
				// The position is clamped to half the view's width in either direction.
				currentValue = Math.min(width, Math.max(-width, currentValue));
				base.scrollTo(currentValue, 0);
			} else
			{
				final int height = Math.round(base.getHeight() / 2.0f);
				currentValue = Math.min(height, Math.max(-height, currentValue));
				base.scrollTo(0, currentValue);
			}

		}

		if (running && endValue != currentValue)
		{
			ViewCompat.postOnAnimation(base, this);
		} else
		{
			// Reached on arrival and also on the first run after cancel, so cancelling still fires
			// onAnimationEnd.
			if (l != null)
			{
				l.onAnimationEnd();
			}
		}

	}

	public void cancel()
	{
		running = false;
	}

}
