/*
 * Long-click consumer attached to the stub-inflated WebView; returning true for each long click
 * ends further handling.
 */
package com.tencent.qqlive.ona.live.flyanim;

import android.view.View;

class ConsumeLongClickListenerAlt implements View.OnLongClickListener {
	final GiftAnimator owner;

	ConsumeLongClickListenerAlt(final GiftAnimator owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
