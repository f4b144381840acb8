/*
 * Header state callback that re-measures the base's header view, stores its measured height in the
 * base offsets and updates padding. The visible flag is ignored, so every change does the same.
 */
package com.tencent.qqlive.views;

import com.tencent.qqlive.views.headers.HeaderStateListener;

class PullRefreshStateListener implements HeaderStateListener {
	final PullToRefreshBase base;
	
	PullRefreshStateListener(PullToRefreshBase base) {
		this.base = base;
	}

    public void onStateChanged(boolean visible) {
        if (this.base.headerView != null) {
        	this.base.measureView(this.base.headerView);
        	this.base.offsets.headerHeight = this.base.headerView.getMeasuredHeight();
        	this.base.updatePadding();
        }
    }

}
