package com.tencent.qqlive.ona.activity;

import android.view.View;

/**
 * PersonalizeListActivity 的重试点击回调。
 *
 * 条件：tipsView != null && tipsView.isError() && adapter != null；
 * 满足时 tipsView.setLoading(true)，adapter.reloadData() 重新请求数据。
 */
class PersonalizeClickListener implements View.OnClickListener {
    final PersonalizeListActivity activity;

    PersonalizeClickListener(PersonalizeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The null checks come before isError and reload. Without an adapter the tips view
        // stays in its error state.
        if (activity.tipsView != null && activity.tipsView.isError()) {
            if (activity.adapter != null) {
                activity.tipsView.setLoading(true);
                activity.adapter.reloadData();
            }
        }
    }
}
