package com.tencent.qqlive.SwipeViewPager;

import android.view.View;

/**
 * Told by SwipeViewPager when the current page has been swiped away and when, after a page was
 * removed, the current position changed.
 */
public interface OnPageSwipeDismissListener {
	void onCurViewPageSwipeDismiss(View view);

	void onChange(int curPosition);
}
