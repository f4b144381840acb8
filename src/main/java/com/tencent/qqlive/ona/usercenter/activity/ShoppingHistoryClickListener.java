/*
 * Retries the order list when the tips view is tapped while showing an error. It shows loading,
 * then refreshes the order loader if one exists; a null loader leaves the view in the loading
 * state.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

class ShoppingHistoryClickListener implements View.OnClickListener {
    final ShoppingHistoryActivity activity;

    ShoppingHistoryClickListener(ShoppingHistoryActivity shoppingHistoryActivity) {
        this.activity = shoppingHistoryActivity;
    }

    @Override
    public void onClick(View v) {
        // 加载失败,点击刷新
        if (this.activity.tipsView.isError()) {
            activity.tipsView.setLoading(true);
            if (this.activity.orderLoader != null) {
                this.activity.orderLoader.refreshIfNeeded();
            }
        }

    }
}
