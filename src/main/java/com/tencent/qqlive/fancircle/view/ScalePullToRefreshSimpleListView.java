/*
 * Pull-to-refresh container whose content is a ScaleableListView built in createContentView.
 * Context menu info and header views are passed on to that list, so callers treat this container
 * like the list itself.
 */
package com.tencent.qqlive.fancircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListView;

import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.views.PullToRefreshHandleViewBase;

/**
 * 以ScaleableListView为内容的下拉刷新列表
 * 
 */
public class ScalePullToRefreshSimpleListView extends
		PullToRefreshHandleViewBase {

	public ScalePullToRefreshSimpleListView(Context context) {
		super(context);
	}

	public ScalePullToRefreshSimpleListView(Context context, int mode) {
		super(context, mode);
	}

	public ScalePullToRefreshSimpleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast relies on the content view being the ScaleableListView created by init.
		return ((ScaleableListView) getContentView()).getContextMenuInfo();
	}

	protected final ListView init(Context context, AttributeSet attrs) {

		ListView contentView = new ScaleableListView(context, attrs);

		// Gives the list a newly generated view id.
		contentView.setId(CompatUtils.nextViewId());
		return contentView;
	}

	@Override
	protected View createContentView(Context context, AttributeSet attrs) {
		return init(context, attrs);

	}

	@Override
	public void addListHeaderView(View header) {
		// A header added while contentView is null is silently dropped.
		if (contentView != null) {
			((ListView) contentView).addHeaderView(header);
		}
	}

}
