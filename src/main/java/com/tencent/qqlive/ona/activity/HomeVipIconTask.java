/*
 * Shakes the icon inside the VIP tab of the bottom radio group, and does nothing if the group has
 * not been set. The tab is found by id first, then the icon within it.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

import com.tencent.qqlive.ona.manager.AnimationHelper;
import com.tencent.tvoem.R;

/**
 * 给底部 VIP TAB 图标播放动画的任务：radioGroup 非空时调用 AnimationHelper.shakeView。
 */
class HomeVipIconTask implements Runnable {
    final HomeActivity activity;

    HomeVipIconTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.radioGroup == null) {
            return;
        }
        View vipTab = activity.radioGroup.findViewById(R.id.radio_vip);
        View vipIcon = vipTab.findViewById(R.id.radio_icon);
        AnimationHelper.shakeView(vipIcon, activity, activity.radioGroup);
    }
}
