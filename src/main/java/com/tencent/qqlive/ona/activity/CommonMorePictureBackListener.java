/*
 * Makes a view click behave like the system back key on the picture screen by delegating to
 * CommonMorePictureActivity.onBackPressed.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

class CommonMorePictureBackListener implements View.OnClickListener {
    final CommonMorePictureActivity activity;

    CommonMorePictureBackListener(CommonMorePictureActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
