/*
 * Handles the title bar of OperationNavPageActivity: back leaves the page, and the action button
 * opens search on tab 1 or the share dialog on other tabs.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * OperationNavPageActivity 的 ViewStateListener。
 *
 * <ul>
 *   <li>onBackClick：outer.onBackPressed()</li>
 *   <li>onActionButtonClick：currentTabIndex == 1 时跳转 SearchPagerActivity；否则 currentShareItem 非空时 outer.showShareDialog()</li>
 *   <li>onTitleTextClick/onCloseClick：空操作</li>
 * </ul>
 */
class OperationNavPageListener implements ViewStateListener {
    final OperationNavPageActivity activity;

    OperationNavPageListener(OperationNavPageActivity activity) {
        this.activity = activity;
    }

    /**
     * Title and close clicks have no effect on this page.
     */
    @Override
    public void onTitleTextClick() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
        // Tab index 1 always opens search, even when a share item exists. On other tabs the click
        // does nothing unless currentShareItem is set.
        if (activity.currentTabIndex == 1) {
            Intent intent = new Intent(activity, SearchPagerActivity.class);
            activity.startActivity(intent);
        } else if (activity.currentShareItem != null) {
            activity.showShareDialog();
        }
    }
}
