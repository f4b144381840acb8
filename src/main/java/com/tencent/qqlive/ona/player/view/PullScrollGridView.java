/*
 * Grid view that hands setEmptyView calls to its PlayerPullToScrollGridView instead of applying
 * them itself.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.tencent.qqlive.views.headers.ViewSelectListener;

/**
 * Grid view that forwards setEmptyView to its PlayerPullToScrollGridView.
 */
class PullScrollGridView extends SingleTabGridView implements ViewSelectListener {

	final PlayerPullToScrollGridView view;

	public PullScrollGridView(PlayerPullToScrollGridView view, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.view = view;
	}
	
	@Override
	public void setEmptyView(View emptyView) {
		// The empty view reaches the grid only through onViewSelected, which calls the inherited
		// setEmptyView.
		this.view.setListEmptyView(emptyView);
	}

	@Override
	public void onViewSelected(View View) {
		super.setEmptyView(View);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// Overridden only to make getContextMenuInfo public; it returns the inherited result.
		return super.getContextMenuInfo();
	}
}
