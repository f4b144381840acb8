/*
 * Callback that receives the sender view with its new (l, t) and previous (oldl, oldt) scroll
 * coordinates.
 */
package com.tencent.qqlive.views;

public interface ScrollChangedListener {
	public void onScrollChanged(ObservableScrollView sender, int l, int t,
			int oldl, int oldt);
}
