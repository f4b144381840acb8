/*
 * Logs the layout end and resets hasSwapped. EditChannelScrollTask polls that flag every 10 ms and
 * may not finish a drag while it is set.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.view.ActionCallback;

/** EditChannelListActivity 的布局结束回调：清除 hasSwapped。 */
class EditChannelLayoutEndListener implements ActionCallback {
    final EditChannelListActivity activity;

    EditChannelLayoutEndListener(EditChannelListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        AppLog.info("isMenuBtnMoving", "OnLayoutEnd");
        activity.hasSwapped = false;
    }
}
