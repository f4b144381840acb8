/*
 * Retries loading OperationPageActivity after an error. It hides the list and shows the loading
 * state before the model refreshes. Nothing happens when there is no data model.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

/**
 * OperationPageActivity 加载视图的点击回调。
 *
 * tipView.isError() 为 true 且 dataModel 非空时：
 * 隐藏 listView → tipView.setLoading(true) → dataModel.refresh() 重新拉取数据。
 */
class OperationPageClickListener implements View.OnClickListener {
    final OperationPageActivity activity;

    OperationPageClickListener(OperationPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tipView.isError() && activity.dataModel != null) {
            // GONE takes the list out of the layout, so only the tip view shows while the reload
            // runs.
            activity.listView.setVisibility(View.GONE);
            activity.tipView.setLoading(true);
            activity.dataModel.refresh();
        }
    }
}
