/*
 * Retries CommentFragment's load on a tap on its tips view. This happens only in the error state
 * with an adapter: it shows loading and sets list mode 1, the same mode onCreateView uses for the
 * first load.
 */
package com.tencent.qqlive.ona.live.comments;

import android.view.View;

class CommentRetryClickListener implements View.OnClickListener {
    final CommentFragment fragment;

    CommentRetryClickListener(CommentFragment commentFragment) {
        this.fragment = commentFragment;
    }

    @Override
    public void onClick(View v) {
        if (this.fragment.tipsView.isError() && this.fragment.liveCommentAdapter != null) {
            this.fragment.tipsView.setLoading(true);
            this.fragment.liveCommentAdapter.setListMode(1);
        }
    }
}
