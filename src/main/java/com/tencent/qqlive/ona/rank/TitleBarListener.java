package com.tencent.qqlive.ona.rank;

import com.tencent.qqlive.ona.view.ViewStateListener;

/**
 * onVisible backs out of the activity; onPause3 opens the share dialog.
 */
class TitleBarListener implements ViewStateListener {
    final SuperRankActivity activity;

    TitleBarListener(SuperRankActivity a) { activity = a; }

    @Override
    public void onResume2() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onVisible() {
        activity.onBackPressed();
    }

    @Override
    public void onPause3() {
        // shareItem stays null until the first page has loaded, so nothing opens before that.
        if (activity.shareItem != null) {
            activity.showShareDialog();
        }
    }
}
