/*
 * Consumes every long click on the WebView by returning true, so no further long-press handling
 * runs.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.view.View;

class ConsumeLongClickListener implements View.OnLongClickListener {
	final GiftAnimator owner;

	ConsumeLongClickListener(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
