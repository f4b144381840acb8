package com.tencent.qqlive.SwipeViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager whose current page can be dragged upwards and let go to dismiss it. The listener
 * decides what a dismissal does; dismissPage removes the page's item through the adapter.
 */
public class SwipeViewPager extends ViewPager {
	private OnPageSwipeDismissListener dismissListener;
	private boolean pageAnimationEnabled;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeViewPager(Context context) {
		this(context, null);
	}

	public SwipeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageSwipeDismissListener(OnPageSwipeDismissListener listener) {
		this.dismissListener = listener;
	}

	/** With the animation on, the page follows the finger while it is dragged upwards. */
	public void setPageAnimationEnabled(boolean enabled) {
		this.pageAnimationEnabled = enabled;
	}

	public View getCurrentView() {
		if (getAdapter() instanceof SwipePagerAdapter) {
			Object item = ((SwipePagerAdapter) getAdapter()).getPrimaryItem();
			if (item instanceof View) {
				return (View) item;
			}
		}
		return null;
	}

	public void dismissCurrentPage() {
		dismissPage(getCurrentView());
	}

	/** Removes the item of the current page (the page the view belongs to). */
	public void dismissPage(View view) {
		if (view != null && getAdapter() instanceof SwipePagerAdapter) {
			view.setTranslationY(0);
			((SwipePagerAdapter) getAdapter()).onItemRemoved(getCurrentItem());
			if (dismissListener != null) {
				dismissListener.onChange(getCurrentItem());
			}
		}
	}

	private boolean canSwipeCurrent() {
		return getAdapter() instanceof SwipePagerAdapter && getAdapter().getCount() > 0
				&& ((SwipePagerAdapter) getAdapter()).canSwipe(getCurrentItem());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = downY - ev.getY();
			if (!swiping && dy > touchSlop && dy > Math.abs(ev.getX() - downX) && canSwipeCurrent()) {
				swiping = true;
				return true;
			}
			break;
		default:
			break;
		}
		return swiping || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		View view = getCurrentView();
		float dy = Math.max(0, downY - ev.getY());
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (view != null && pageAnimationEnabled) {
				view.setTranslationY(-dy);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Let go above a third of the page's height: the page is dismissed.
			if (view != null && ev.getAction() == MotionEvent.ACTION_UP && dy > view.getHeight() / 3) {
				view.setTranslationY(0);
				if (dismissListener != null) {
					dismissListener.onCurViewPageSwipeDismiss(view);
				} else {
					dismissPage(view);
				}
			} else if (view != null) {
				view.setTranslationY(0);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
