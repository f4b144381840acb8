/*
 * Pull-to-refresh container whose content is a PullScrollGridView. The base class calls
 * createContentView to build that grid, and context-menu info is read back from it.
 */
package com.tencent.qqlive.ona.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;

import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.views.PullToRefreshAdapterViewBase;

public class PlayerPullToScrollGridView extends PullToRefreshAdapterViewBase {
	@Override
	protected View createContentView(Context context, AttributeSet attrs) {
		// Called by the base class to create its content view. It delegates to init.
		return init(context, attrs);
	}

	public PlayerPullToScrollGridView(Context context) {
        super(context);
    }

    public PlayerPullToScrollGridView(Context context, int mode) {
        super(context, mode);
    }

    public PlayerPullToScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	protected final SingleTabGridView init(Context context, AttributeSet attrs) {
		SingleTabGridView gridView = new PullScrollGridView(this, context, attrs);
		// Gives each grid created here a generated id from CompatUtils.nextViewId.
		gridView.setId(CompatUtils.nextViewId());
		return gridView;
	}

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast holds as long as the content view is the PullScrollGridView that init built.
        return ((PullScrollGridView)getContentView()).getContextMenuInfo();
    }
}
