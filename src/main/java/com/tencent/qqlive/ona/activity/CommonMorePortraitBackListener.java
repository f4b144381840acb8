/*
 * Makes a view click behave like the system back key on the portrait screen by delegating to
 * CommonMorePortraitActivity.onBackPressed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class CommonMorePortraitBackListener implements View.OnClickListener {
    final CommonMorePortraitActivity activity;

    CommonMorePortraitBackListener(CommonMorePortraitActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
