package com.tencent.qqlive.views;

import android.widget.ListView;

/**
 * Deferred restore of a list's scroll position: it puts the item at firstPosition offset pixels
 * below the top. contentView must be a ListView.
 */
class SelectionRestoreRunnable implements Runnable{

	final PullToRefreshHandleViewBase handleView;
	final int firstPosition;
	final int offset;
	
	SelectionRestoreRunnable(PullToRefreshHandleViewBase view, int firstP, int off){
		handleView = view;
		firstPosition = firstP;
		offset = off;
	}
	
	@Override
	public void run() {
		((ListView)handleView.contentView).setSelectionFromTop(firstPosition, offset);
	}

}
