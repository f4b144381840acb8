/*
 * Retries loading the first page of the user's comments when the tip view is tapped, but only
 * while it shows an error; it switches the tip view to loading first.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

class MyCommentLoadMoreListener implements View.OnClickListener {
    final MyCommentListActivity activity;

    MyCommentLoadMoreListener(MyCommentListActivity myCommentListActivity) {
        this.activity = myCommentListActivity;
    }

    @Override
    public void onClick(View v) {
        // 加载失败,点击刷新
        if (this.activity.tipView.isError()) {
            this.activity.tipView.setLoading(true);
            this.activity.commentAdapter.loadFirstPage();
        }
    }
}
