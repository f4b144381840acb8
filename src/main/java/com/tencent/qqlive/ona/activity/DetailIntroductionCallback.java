package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.view.ViewStateListener;

class DetailIntroductionCallback implements ViewStateListener {
    final DetailIntroductionActivity activity;

    DetailIntroductionCallback(DetailIntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResume2() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void onVisible() {
        // Becoming visible closes the page through the normal back path; the other states do
        // nothing.
        this.activity.onBackPressed();
    }

    @Override
    public void onPause3() {
    }
}
