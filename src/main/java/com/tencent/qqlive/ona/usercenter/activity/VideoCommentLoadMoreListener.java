/*
 * Reloads the video comment list when the tips view is tapped while it shows an error, switching
 * the view to loading before the reload.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.view.View;

/**
 * 视频评论
 */
class VideoCommentLoadMoreListener implements View.OnClickListener {
    final VideoCommentListActivity activity;

    VideoCommentLoadMoreListener(VideoCommentListActivity videoCommentListActivity) {
        this.activity = videoCommentListActivity;
    }

    @Override
    public void onClick(View v) {
        // 加载失败,点击刷新
        if (this.activity.tipsView.isError()) {
            this.activity.tipsView.setLoading(true);
            this.activity.commentAdapter.reload();
        }
    }
}
