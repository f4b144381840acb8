/*
 * Passes the comment adapter's post-finished callback on to the chat room fragment by posting a
 * refresh onto the LiveFragment's main-looper handler.
 */
package com.tencent.qqlive.ona.live.comments;

import com.tencent.qqlive.ona.videodetail.CommentActionListener;

class CommentActionHandler implements CommentActionListener {
    final CommentInputClickListener clickListener;
    final LiveChartRoomFragment chartFragment;

    CommentActionHandler(CommentInputClickListener listener, LiveChartRoomFragment fragment) {
        clickListener = listener;
        chartFragment = fragment;
    }

    @Override
    public void onCommentHandled() {
        // With no chat room fragment found at click time there is nothing to refresh, so nothing
        // is posted.
        if (chartFragment != null) {
            this.clickListener.fragment.handler.post(new NotifyCommentsRunnable(this));
        }
    }
}
