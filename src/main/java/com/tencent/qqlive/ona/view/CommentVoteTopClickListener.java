/*
 * Routes a tap on a vote comment item to the event listener: the top variant forwards it as a long
 * click and reports a top-click for pinned comments, while the other forwards a plain click and
 * hides nothing.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class CommentVoteTopClickListener implements View.OnClickListener {
    final CommentVoteItemView itemView;
    final boolean isTop;

    CommentVoteTopClickListener(CommentVoteItemView view, boolean isTop) {
        this.itemView = view;
        this.isTop = isTop;
    }

    @Override
    public void onClick(View view) {
        // With no event listener the tap is ignored.
        if (this.itemView.commentEventListener != null) {
            if (this.isTop) {
                this.itemView.commentEventListener.onItemLongClick(this.itemView.commentData, view);
                if (this.itemView.commentData.isPinned) {
                    MTAReport.reportUserEvent("live_host_feed_top_click", "pid", this.itemView.adTag, "feedId", this.itemView.commentData.getCommentId());
                }
            } else {
                this.itemView.commentEventListener.onItemClick(this.itemView.commentData, view);
            }
        }
    }
}
