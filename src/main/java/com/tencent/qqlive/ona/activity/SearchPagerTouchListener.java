/*
 * Leaves search mode on any touch of its view, and returns false so the view still handles the
 * touch as usual.
 */
package com.tencent.qqlive.ona.activity;

import android.view.MotionEvent;
import android.view.View;

class SearchPagerTouchListener implements View.OnTouchListener {
	final SearchPagerActivity activity;
	SearchPagerTouchListener(SearchPagerActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.setSearchMode(false);
		return false;
	}
}
