/*
 * Runs once: on the header's first global layout it unregisters itself and posts
 * HeaderLayoutRunnable to the header's handler, so sizing uses measured views.
 */
package com.tencent.qqlive.ona.view;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VideoIntroHeaderView header;

	HeaderLayoutListener(VideoIntroHeaderView introHeaderView) {
		header = introHeaderView;
	}

	@Override
	public void onGlobalLayout() {
		header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		header.handler.post(new HeaderLayoutRunnable(this));
	}
}
