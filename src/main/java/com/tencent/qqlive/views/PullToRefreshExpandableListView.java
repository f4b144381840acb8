/*
 * Supplies an expandable list as the pull-to-refresh content: it builds an InnerExpandableListView
 * with a newly generated id, forwards adapter changes to it and reports no context-menu info.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.tencent.qqlive.ona.utils.CompatUtils;

public class PullToRefreshExpandableListView extends PullToRefreshHandleViewBase {
    /**
     * Called during construction to build the content view.
     */
    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        ExpandableListView expandableListView = createListView(context, attrs);
        return expandableListView;
    }

    public PullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshExpandableListView(Context context, int mode) {
        super(context, mode);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when the content view is null.
     */
    public void setListAdapter(ExpandableListAdapter adapter) {
        if(contentView != null) {
            ((ExpandableListView) contentView).setAdapter(adapter);
        }
    }

    protected final ExpandableListView createListView(Context context, AttributeSet attrs) {
        ExpandableListView refreshableView = new InnerExpandableListView(this, context, attrs);
        // The list takes its id from CompatUtils.nextViewId rather than from the attributes.
        refreshableView.setId(CompatUtils.nextViewId());
        return refreshableView;
    }

    /**
     * Returns null, so this layout reports no context-menu info.
     */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return null;
    }
}
