/*
 * Click handler for the back button: it moves the activity to the background, hides the button,
 * then finishes the activity through finishFromBack.
 */
package com.tencent.qqlive.ona.base;

import android.view.View;

import com.tencent.qqlive.open.AppOpenManager;

class CommonActivityClickListener implements View.OnClickListener {

    final CommonActivity activity;

    CommonActivityClickListener(CommonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppOpenManager.moveActivityToBack(activity);
        ((CommonActivity) activity).backButton.setVisibility(View.GONE);
        activity.finishFromBack();
    }
}
