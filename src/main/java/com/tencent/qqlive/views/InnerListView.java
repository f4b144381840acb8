package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.qqlive.views.headers.ViewSelectListener;

/**
 * ListView inside PullToRefreshSimpleListView. setEmptyView is sent to the outer view, and only
 * onViewSelected reaches ListView's own setEmptyView. Layout exceptions are rethrown with the
 * context named.
 */
class InnerListView extends ListView implements ViewSelectListener {

	final PullToRefreshSimpleListView pullView;
	
	public InnerListView(PullToRefreshSimpleListView view, Context context, AttributeSet attrs) {
		super(context, attrs);
		pullView = view;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
	    super.setAdapter(adapter);
	}
	
	@Override
	public void setEmptyView(View v) {
		pullView.setListEmptyView(v);
	}
	
	@Override
	public void onViewSelected(View v) {
		// Calls super directly. The overridden setEmptyView would route the view back to the outer
		// view.
		super.setEmptyView(v);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return super.getContextMenuInfo();
	}

	// rethrow layout failures with the hosting context attached
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		try {
			super.onLayout(changed, l, t, r, b);
		} catch (Exception e) {
			String exceptionReason = "Activity = " + getContext();
			// The message is the context's toString, and the caught exception is kept as the cause
			// so its stack trace is preserved.
			throw new RuntimeException(String.format(exceptionReason), e);
		}
	}
}
