/*
 * Posted on the fragment's main-looper handler after a comment is handled, telling the chat room
 * fragment to refresh with argument 0.
 */
package com.tencent.qqlive.ona.live.comments;

class NotifyCommentsRunnable implements Runnable {
    final CommentActionHandler actionHandler;

    NotifyCommentsRunnable(CommentActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    @Override
    public void run() {
        actionHandler.chartFragment.notifyNewComments(0);
    }
}
