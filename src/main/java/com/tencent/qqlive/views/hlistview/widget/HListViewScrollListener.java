package com.tencent.qqlive.views.hlistview.widget;

/**
 * Scroll callbacks of a horizontal list. The state is one of AbsHListView's SCROLL_STATE_*.
 */
public interface HListViewScrollListener {
    void onScrollStateChanged(AbsHListView view, int scrollState);

    void onScroll(AbsHListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
