/*
 * Run from the handler that CommentFragment.scrollToTop posts to. It selects row 0 and sets atTop,
 * so the next first page keeps the top.
 */
package com.tencent.qqlive.ona.live.comments;

class ScrollToTopTask implements Runnable {
    final CommentFragment fragment;

    ScrollToTopTask(CommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void run() {
        this.fragment.listView.setSelection(0);
        this.fragment.atTop = true;
    }
}
