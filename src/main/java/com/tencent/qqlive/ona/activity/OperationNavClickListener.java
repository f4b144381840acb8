/*
 * Retries loading the navigation page from the tip view. Clicks outside the error state are
 * ignored, and the loading state is shown before the request starts.
 */
package com.tencent.qqlive.ona.activity;

import android.view.View;

/**
 * OperationNavPageActivity 提示视图的点击回调。
 *
 * tipView.isError() 为 true 时：tipView.setLoading(true)，然后 dataModel.requestNavPage() 重新拉取数据。
 */
class OperationNavClickListener implements View.OnClickListener {
    final OperationNavPageActivity activity;

    OperationNavClickListener(OperationNavPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.tipView.isError()) {
            activity.tipView.setLoading(true);
            activity.dataModel.requestNavPage();
        }
    }
}
