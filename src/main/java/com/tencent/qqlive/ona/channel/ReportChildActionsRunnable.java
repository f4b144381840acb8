/*
 * Preloads actions for the rows currently attached to a ChapterListFragment's list. It walks the
 * children of the list's content view and hands the action list of each IONAView child to
 * VideoDetailPreloader.
 */
package com.tencent.qqlive.ona.channel;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.ona.manager.VideoDetailPreloader;
import com.tencent.qqlive.ona.onaview.IONAView;

final class ReportChildActionsRunnable implements Runnable {

	final ChapterListFragment fragment;

	ReportChildActionsRunnable(ChapterListFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		ViewGroup contentGroup = (ViewGroup)fragment.listView.getContentView();
		if (contentGroup != null)
			if ((contentGroup instanceof ViewGroup)) {
				int childCount = contentGroup.getChildCount();
				// The loop ends only through the return once i reaches childCount, and children
				// that are not an IONAView are skipped.
				for (int i = 0;; i++) {
			        if (i >= childCount) {
			              return;
			        }
			        
			        View child = contentGroup.getChildAt(i);
			        if ((child instanceof IONAView)) {
			          VideoDetailPreloader.preloadActions(((IONAView)child).getActionList());
			        }
				}
			}
	}
}
