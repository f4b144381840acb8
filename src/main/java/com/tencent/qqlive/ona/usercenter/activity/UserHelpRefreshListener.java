/*
 * Reloads the help page on click by calling the activity's onResume directly, repeating whatever
 * loading that method does.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

class UserHelpRefreshListener implements View.OnClickListener {
    final UserHelpActivity activity;

    UserHelpRefreshListener(UserHelpActivity userHelpActivity) {
        this.activity = userHelpActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onResume();
    }
}
