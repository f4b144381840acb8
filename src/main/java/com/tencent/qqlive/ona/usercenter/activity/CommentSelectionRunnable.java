/*
 * Moves the comment list's selection to a stored position, taking focus from touch first, then
 * selecting, then requesting focus again.
 */
package com.tencent.qqlive.ona.usercenter.activity;

class CommentSelectionRunnable implements Runnable {
    final VideoCommentListActivity activity;
    final int position;

    CommentSelectionRunnable(VideoCommentListActivity videoCommentListActivity, int position) {
        this.activity = videoCommentListActivity;
        this.position = position;
    }

    @Override
    public void run() {
        // requestFocusFromTouch leaves touch mode, so the selection set on the next line can be
        // shown as focused.
        this.activity.listView.requestFocusFromTouch();
        this.activity.listView.setSelection(this.position);
        this.activity.listView.requestFocus();
    }
}
