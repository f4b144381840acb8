/*
 * Sends each click to HomeActivity.onChange with the clicked view's id, so one listener instance
 * can serve every tab button.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

/**
 * HomeActivity 底部 TAB 按钮点击监听：委托给 activity.onChange(viewId)。
 */
class HomeClickListener implements View.OnClickListener {
    final HomeActivity activity;

    HomeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onChange(v.getId());
    }
}
