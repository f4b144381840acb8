/*
 * Pull-to-refresh wrapper whose content view is an InnerListView built by createContentView and
 * given a generated id. Adapter, context menu info and position requests all pass straight to that
 * list.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.tencent.qqlive.ona.utils.CompatUtils;

public class PullToRefreshSimpleListView extends PullToRefreshHandleViewBase {

    public PullToRefreshSimpleListView(Context context) {
        super(context);
    }

    public PullToRefreshSimpleListView(Context context, int orientation) {
        super(context, orientation);
    }

    public PullToRefreshSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // The cast relies on the content view being the InnerListView built by init.
        return ((InnerListView) getContentView()).getContextMenuInfo();
    }

    @Override
    protected View createContentView(Context context, AttributeSet attrs) {
        return init(context, attrs);
    }

    protected final ListView init(Context context, AttributeSet attrs) {
        // The list keeps a reference back to this wrapper.
        ListView listView = new InnerListView(this, context, attrs);
        // Each instance gets its own generated id, so several lists on one screen do not share an
        // id.
        listView.setId(CompatUtils.nextViewId());
        return listView;
    }
    
    public void setListAdapter(ListAdapter adapter) {
    	// The adapter is dropped if the content view has not been created yet.
    	if(contentView != null) {
    		((ListView)contentView).setAdapter(adapter);
    	}
    }

    /** Shows the item at position with its top offset px below the list's top. */
    public void scrollToOffset(int position, int offset) {
        ((ListView) getContentView()).setSelectionFromTop(position, offset);
    }
}
