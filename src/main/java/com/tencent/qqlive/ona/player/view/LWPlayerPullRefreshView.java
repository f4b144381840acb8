/*
 * Pull-to-refresh container whose content is a PullRefreshListView built by createListView;
 * context-menu info comes from that list.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.views.PullToRefreshHandleViewBase;

public class LWPlayerPullRefreshView extends PullToRefreshHandleViewBase<SingleTabListView> {
	@Override
	protected SingleTabListView createContentView(Context context, AttributeSet attrs) {
	    return createListView(context, attrs);
	}

	
	public LWPlayerPullRefreshView(Context context){
		super(context);
	}
	
	public LWPlayerPullRefreshView(Context context, int mode){
		super(context, mode);
	}
	
	public LWPlayerPullRefreshView(Context context, AttributeSet attr){
		super(context, attr);
	}
	
	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		// The cast relies on createContentView returning createListView's result, which always
		// builds a PullRefreshListView.
		return ((PullRefreshListView) getContentView()).getContextMenuInfo();
	}

	
	
	/**
	 * 创建并配置作为最终展示的列表.
	 * 
	 * @param context Context
	 * @param attrs AttributeSet
	 * 
	 * @return SingleTabListView
	 */
	protected final SingleTabListView createListView(Context context, AttributeSet attrs) {
	    SingleTabListView lv;
	    lv = new PullRefreshListView(this,context, attrs);
	    // The list gets a generated id from CompatUtils before it is returned.
	    lv.setId(CompatUtils.nextViewId());
	    return lv;
	}

}
