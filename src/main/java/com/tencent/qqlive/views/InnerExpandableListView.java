/*
 * ExpandableListView owned by a PullToRefreshExpandableListView: calls to setEmptyView are
 * redirected to the wrapper, while onViewSelected installs a view through the base implementation.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlive.views.headers.ViewSelectListener;

class InnerExpandableListView extends ExpandableListView implements ViewSelectListener {

	final PullToRefreshExpandableListView	pullView;

	public InnerExpandableListView(PullToRefreshExpandableListView pullView, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pullView = pullView;
	}

	@Override
	public void setEmptyView(View emptyView) {
		// The view is not installed here; it goes to the wrapper's setListEmptyView instead.
		pullView.setListEmptyView(emptyView);
	}

	@Override
	public void onViewSelected(View emptyView) {
		// Uses the base setEmptyView, so this path bypasses the redirect above.
		super.setEmptyView(emptyView);
	}

	/**
	 * Re-declared as public so the wrapper can read the base class's protected context-menu info.
	 */
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
}
