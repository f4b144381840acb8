package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

import com.tencent.qqlive.views.headers.ViewSelectListener;

/**
 * GridView inside PullToRefreshGridView. Its setEmptyView is sent to the outer view's
 * setListEmptyView, and an empty view reaches GridView's own setEmptyView only through
 * onViewSelected.
 */
class InnerGridView extends GridView implements ViewSelectListener{

	final PullToRefreshGridView pullView;
	
	public InnerGridView(PullToRefreshGridView view, Context context, AttributeSet attrs) {
		super(context, attrs);
		pullView = view;
	}

	@Override
	public void setEmptyView(View v) {
		pullView.setListEmptyView(v);
	}
	
	@Override
	public void onViewSelected(View v) {
		// Goes to the superclass directly, because this class's setEmptyView would hand the view
		// back to the outer view.
		super.setEmptyView(v);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}
	
}
