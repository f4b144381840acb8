/*
 * Handles the title bar of OperationPageActivity: back leaves the page, and the action button
 * opens search for page type 1 or the share dialog otherwise.
 */
package com.tencent.qqlive.ona.activity;

import android.content.Intent;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * OperationPageActivity 的 ViewStateListener。
 *
 * <ul>
 *   <li>onBackClick：outer.onBackPressed()</li>
 *   <li>onActionButtonClick：pageType == 1 时跳转 SearchPagerActivity；否则 shareItem 非空时 outer.showShareDialog()</li>
 *   <li>onTitleTextClick、onCloseClick：空操作</li>
 * </ul>
 */
class OperationPageListener implements ViewStateListener {
    final OperationPageActivity activity;

    OperationPageListener(OperationPageActivity activity) {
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
        // pageType 1 always opens search, even when a share item exists. Other page types need
        // shareItem set, or the click is ignored.
        if (activity.pageType == 1) {
            Intent intent = new Intent(activity, SearchPagerActivity.class);
            activity.startActivity(intent);
        } else if (activity.shareItem != null) {
            activity.showShareDialog();
        }
    }
}
