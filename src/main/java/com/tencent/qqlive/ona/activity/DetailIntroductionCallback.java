/*
 * Receives title-bar events for DetailIntroductionActivity; only the back click does anything, by
 * calling the activity's onBackPressed, while title, close and action clicks are ignored.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

class DetailIntroductionCallback implements ViewStateListener {
    final DetailIntroductionActivity activity;

    DetailIntroductionCallback(DetailIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleTextClick() {
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onBackClick() {
        this.activity.onBackPressed();
    }

    @Override
    public void onActionButtonClick() {
    }
}
