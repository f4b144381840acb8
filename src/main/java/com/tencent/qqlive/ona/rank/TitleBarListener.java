/*
 * Routes title bar events to SuperRankActivity; title text clicks and close clicks are ignored.
 */
package com.tencent.qqlive.ona.rank;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * onBackClick backs out of the activity; onActionButtonClick opens the share dialog.
 */
class TitleBarListener implements ViewStateListener {
    final SuperRankActivity activity;

    TitleBarListener(SuperRankActivity a) { activity = a; }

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
        // The share dialog opens only once a share item has arrived with the first page.
        if (activity.shareItem != null) {
            activity.showShareDialog();
        }
    }
}
