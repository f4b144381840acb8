/*
 * Makes a view click behave like the system back key on the cover screen by delegating to
 * CommonMoreCoverActivity.onBackPressed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class CommonMoreCoverBackListener implements View.OnClickListener {
    final CommonMoreCoverActivity activity;

    CommonMoreCoverBackListener(CommonMoreCoverActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
