/*
 * Horizontal list view that keeps itself as the base class's scroll listener, so it can forward
 * scroll callbacks to an outside listener and also post an exposure task once scrolling settles.
 * Each constructor runs init, which installs that internal hook before any caller can set a
 * listener. It can also resize its own height to fit one or two adapter items, measured with no
 * size limits.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ExposureListener;
import com.tencent.qqlive.views.hlistview.widget.AbsHListView;
import com.tencent.qqlive.views.hlistview.widget.HListView;
import com.tencent.qqlive.views.hlistview.widget.HListViewScrollListener;

public class ONAHListView extends HListView implements HListViewScrollListener {
	ExposureListener loadListener;
	private HListViewScrollListener scrollListener;
	
	int savedPosition = -1;
	int savedOffset = 0;
	
	public ONAHListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public ONAHListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ONAHListView(Context context) {
		super(context);
		init(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		// Calls super directly because the override below only stores the outside target; this
		// object stays the real listener, and later setOnScrollListener calls just swap where
		// events are forwarded.
		super.setOnScrollListener(this);
		if (CompatUtils.isApi11()) {
			// Guarded because this method only exists from API 11. Turning splitting off means a
			// second finger is not dispatched to a different child.
			setMotionEventSplittingEnabled(false);
		}
		resetState();
	}
	
	public void resetState() {
		savedPosition = -1;
		savedOffset = 0;
	}
	
	@Override
	public void setOnScrollListener(HListViewScrollListener l) {
		scrollListener = l;
	}
	
	public void setLoadListener(ExposureListener l) {
		loadListener = l;
	}
	
	@Override
	public void onScrollStateChanged(AbsHListView view, int scrollState) {
		// State 0 is treated as idle, so the load check runs only when scrolling stops; the
		// outside listener still sees every state.
		if (scrollState == 0) {
			checkLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	/**
	 * Posts a task that notifies the load listener.
	 */
	public void checkLoadMore() {
		if (loadListener != null) {
			// Posting defers the exposure task to a later message on the UI thread instead of
			// running it inside the scroll callback.
			this.post(
			new ExposureTask(this));
		}
	}

	@Override
	public void onScroll(AbsHListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * Inflates a fresh item view (convertView null), measures it unconstrained and adds vertical
	 * padding: an item 120 tall with 8+8 padding gives 136. An empty adapter or an out-of-range
	 * index collapses the height to 0. With no layout params or no adapter, nothing changes.
	 */
	public void adjustHeightForItem(int index) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null)
			return;
		if (getAdapter() == null)
			return;

		int count = getAdapter().getCount();
		if (count > 0 && index >= 0 && index < count) {
			View view = getAdapter().getView(index, null,
					this);
			if (view != null) {
				view.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				lp.height = view.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			}
		} else {
			lp.height = 0;
		}
		setLayoutParams(lp);
	}

	/**
	 * Sizes this list to the taller of two items plus padding, e.g. 100 and 140 with 10+10 padding
	 * gives 160. The range check uses index1 only; an out-of-range index2 is ignored.
	 */
	public void adjustHeightForItems(int index1, int index2) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		if (lp == null)
			return;
		if (getAdapter() == null)
			return;

		int count = getAdapter().getCount();
		if (count > 0 && index1 >= 0 && index1 < count) {
			View one = getAdapter().getView(index1, null,
					this);
			View two = (index2 >= 0 && index2 < count) ? getAdapter().getView(index2, null,
					this) : null;
			int height1 = 0;
			int height2 = 0;
			if (one != null) {
				one.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				height1 = one.getMeasuredHeight();
			}
			if (two != null) {
				two.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				height2 = two.getMeasuredHeight();
			}
			lp.height = height1 > height2 ? height1 : height2;
			lp.height += getPaddingTop() + getPaddingBottom();
		} else {
			lp.height = 0;
		}
		setLayoutParams(lp);
	}
}
