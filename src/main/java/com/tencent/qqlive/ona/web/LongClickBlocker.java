/*
 * Long-click listener that returns true for every view, marking each long click as consumed.
 */
package com.tencent.qqlive.ona.web;

import android.view.View;

class LongClickBlocker implements View.OnLongClickListener {
	final QQLiveWebViewManager owner;

	LongClickBlocker(QQLiveWebViewManager manager) {
		owner = manager;
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
