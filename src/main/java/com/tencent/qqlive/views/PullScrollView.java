/*
 * ScrollView that, when dragged past its top or bottom edge, moves its first child by a damped
 * share of the finger travel and animates it back on release. onMeasure caches that child as
 * contentView. onTouchEvent keeps pullState (2 none, 1 pulling, 0 past threshold) and
 * pullDirection across move events. Move events that arrive while a pull is already under way are
 * consumed, so the base ScrollView does not scroll as well.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class PullScrollView extends ScrollView {
	final private Handler handler = new Handler();

	/** pull state: 0 pulled past the threshold, 1 pulling, 2 none */
	private int pullState;

	private boolean isBeingDragged;
	private int lastTouchY;
	View contentView;
	private int pullThreshold = 100;
	/** 17 when pulling at the top, 18 when pulling at the bottom */
	private int pullDirection;
	private float dampingFactor = 0.4f;
	private ScrollAnimator smoothScrollRunnable;
	/**
	 * Whether the current move event is consumed by the pull.
	 */
	private boolean isPullConsumed;

	public PullScrollView(Context context) {
		super(context);
		init(context);
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	private void init(Context context) {
		pullState = 2;
		isPullConsumed = false;
	}

	private boolean isAtEdge() {
		return isAtTop() || isAtBottom();
	}

	private boolean isAtTop() {
		boolean result = getScrollY() == 0;
		return result;
	}

	private boolean isAtBottom() {
		// At the bottom once the visible window reaches the end of the scroll range.
		boolean result = getScrollY() + getHeight() >= computeVerticalScrollRange();
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!isBeingDragged && isAtEdge()) {
				// 记录按下时的纵坐标
				lastTouchY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// Releasing during a pull resets the state and animates the content back to offset 0.
			if (pullState == 1 || pullState == 0) {
				pullState = 2;
				smoothScrollTo(0);
			}
			isBeingDragged = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int nowTouchY = (int) event.getY();
			if (!isBeingDragged) {
				if (nowTouchY > lastTouchY && isAtTop()) {
					isBeingDragged = true;
				} else if (nowTouchY < lastTouchY && isAtBottom()) {
					isBeingDragged = true;
				}
				// lastTouchY moves only until a drag starts. From then on it is the anchor, and
				// every offset below is total travel since that point.
				lastTouchY = nowTouchY;
			}
			if (pullState == 0) {
				isPullConsumed = true;
				// One third of the travel is compared with the threshold, so with the threshold at
				// 100 it takes 300 px or more to count as past it.
				if ((Math.abs(nowTouchY - lastTouchY) / 3) < pullThreshold) {
					pullState = 1;
				} else if ((pullDirection == 17 && nowTouchY - lastTouchY <= 0)
						|| (pullDirection == 18 && nowTouchY - lastTouchY >= 0)) {
					// Moving back against the pull direction.
					pullState = 2;
				}
			}
			if (pullState == 1) {
				isPullConsumed = true;
				if ((Math.abs(nowTouchY - lastTouchY) / 3) >= pullThreshold) {
					pullState = 0;
				} else if ((pullDirection == 17 && nowTouchY - lastTouchY <= 0)
						|| (pullDirection == 18 && nowTouchY - lastTouchY >= 0)) {
					// Moving back against the pull direction.
					pullState = 2;
					if (contentView != null) {
						contentView.scrollTo(0, 0);
					}
				}
			}
			if (pullState == 2) {
				float offset = (nowTouchY - lastTouchY);
				if (Math.abs(offset) > 0) {
					if (offset >= 0.0001f && isAtTop()) {
						// Pulling down at the top.
						pullState = 1;
						pullDirection = 17;
					} else if (offset <= 0.0001f && isAtBottom()) {
						// Pulling up at the bottom.
						pullState = 1;
						pullDirection = 18;
					}
				}
			}

			if (pullState == 1) {
				if (contentView != null) {
					// Worked example: anchor 500 and finger at 700 give (500-700)*0.4 = -80, so
					// the content shifts 80 px down, leaving a gap above it.
					int scrollDistance = (int) ((lastTouchY - nowTouchY) * dampingFactor);
					contentView.scrollTo(0, scrollDistance);
				}
			}
			if (pullState == 0) {
				if (contentView != null) {
					int scrollDistance = (int) ((lastTouchY - nowTouchY) * dampingFactor);
					contentView.scrollTo(0, scrollDistance);
				}
			}
			if (isPullConsumed) {
				isPullConsumed = false;
				return result;
			}
			break;
		default:
			break;
		}
		result = super.onTouchEvent(event);
		return result;
	}

	/**
	 * Cancels any running animation so two don't fight over the content. A new one starts on the
	 * handler only when the content is not already at the target.
	 */
	protected final void smoothScrollTo(int yScroll) {
		if (null != smoothScrollRunnable) {
			smoothScrollRunnable.cancel();
		}
		if (null != contentView) {
			if (contentView.getScrollY() != yScroll) {
				smoothScrollRunnable = new ScrollAnimator(this, handler, contentView.getScrollY(), yScroll);
				handler.post(smoothScrollRunnable);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(getChildCount() > 0) {
			// Refreshed on every measure, so a replaced child is picked up.
			contentView = getChildAt(0);
		}
	}
}
