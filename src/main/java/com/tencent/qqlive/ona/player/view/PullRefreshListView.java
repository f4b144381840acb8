/*
 * List view inside the pull-refresh player view that passes empty-view handling to its owner.
 * setEmptyView forwards the view to the owner, and onViewSelected is the only path that sets the
 * list's own empty view. Layout failures are logged and then rethrown with the hosting context
 * attached to the message.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.views.headers.ViewSelectListener;

class PullRefreshListView extends SingleTabListView implements ViewSelectListener {
	final LWPlayerPullRefreshView pullRefreshView;

	public PullRefreshListView(final LWPlayerPullRefreshView pullRefreshView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pullRefreshView = pullRefreshView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	@Override
	public void setEmptyView(View emptyView) {
		// Does not call the superclass; the owner receives the view, and the list sets it only
		// through onViewSelected.
		this.pullRefreshView.setListEmptyView(emptyView);
	}

	@Override
	public void onViewSelected(View emptyView) {
		super.setEmptyView(emptyView);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		String error = null;
		Exception exception = null;

		try {
			super.onLayout(changed, l, t, r, b);
			return;
		} catch (Exception e) {
			// The message records the hosting context, so the rethrown error shows which
			// activity's layout failed.
			error = String.format("Activity = " + getContext());
			exception = e;
		}

		// The exception is logged before being wrapped and rethrown, so the failure is recorded
		// even though it still propagates.
		AppLog.logException("LWPlayerPullRefreshView", exception);
		throw new RuntimeException(error, exception);
	}
	
	
}
