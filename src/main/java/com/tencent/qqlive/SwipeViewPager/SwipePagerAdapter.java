package com.tencent.qqlive.SwipeViewPager;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

/**
 * Adapter of a SwipeViewPager: it says which pages may be swiped away and removes the item of a
 * dismissed page. Pages are rebuilt after each change, since positions shift on a removal.
 */
public abstract class SwipePagerAdapter extends PagerAdapter {
	private Object primaryItem;

	public abstract void onItemRemoved(int pos);

	public abstract boolean canSwipe(int pos);

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		primaryItem = object;
	}

	/** The object of the page the pager shows now, or null before the first layout. */
	public Object getPrimaryItem() {
		return primaryItem;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
