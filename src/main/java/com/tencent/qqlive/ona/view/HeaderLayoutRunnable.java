/*
 * Sizes the header's background image to cover the header once layout has happened.
 */
package com.tencent.qqlive.ona.view;

import android.widget.RelativeLayout;

class HeaderLayoutRunnable implements Runnable {
	final HeaderLayoutListener layoutListener;

	HeaderLayoutRunnable(HeaderLayoutListener listener) {
		layoutListener = listener;
	}

	@Override
	public void run() {
		// stretch the background image over the whole header
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutListener.header.posterIcon
				.getLayoutParams();
		// Width comes from headerWidth. Height sums the measured heights of the top section, the
		// bottom section and the title bar, so it needs a completed measure pass.
		params.width = layoutListener.header.headerWidth;
		params.height = layoutListener.header.topLayout.getMeasuredHeight()
				+ layoutListener.header.bottomLayout.getMeasuredHeight() + layoutListener.header.titleBarView.getMeasuredHeight();
		// Needed for the changed layout params to take effect.
		layoutListener.header.posterIcon.requestLayout();
	}
}
