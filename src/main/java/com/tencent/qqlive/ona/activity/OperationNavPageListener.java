package com.tencent.qqlive.ona.activity;

import android.content.Intent;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * OperationNavPageActivity 的 ViewStateListener。
 *
 * <ul>
 *   <li>onVisible：outer.onBackPressed()</li>
 *   <li>onPause3：currentTabIndex == 1 时跳转 SearchPagerActivity；否则 currentShareItem 非空时 outer.showShareDialog()</li>
 *   <li>onResume2/onHidden：空操作</li>
 * </ul>
 */
class OperationNavPageListener implements ViewStateListener {
    final OperationNavPageActivity activity;

    OperationNavPageListener(OperationNavPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume2() {
    }

    @Override
    public void onHidden() {
    }

    /**
     * Delegates to onBackPressed, so it behaves exactly like the back key.
     */
    @Override
    public void onVisible() {
        activity.onBackPressed();
    }

    /**
     * Tab 1 opens search and never the share dialog. On other tabs nothing happens without a
     * current share item.
     */
    @Override
    public void onPause3() {
        if (activity.currentTabIndex == 1) {
            Intent intent = new Intent(activity, SearchPagerActivity.class);
            activity.startActivity(intent);
        } else if (activity.currentShareItem != null) {
            activity.showShareDialog();
        }
    }
}
