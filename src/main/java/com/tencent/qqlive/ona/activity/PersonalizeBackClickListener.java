/*
 * Makes a back button click act like the system back key by calling the activity's onBackPressed,
 * whichever view was clicked.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

/**
 * PersonalizeListActivity 的返回点击回调：调用 activity.onBackPressed()。
 */
class PersonalizeBackClickListener implements View.OnClickListener {
    final PersonalizeListActivity activity;

    PersonalizeBackClickListener(PersonalizeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
