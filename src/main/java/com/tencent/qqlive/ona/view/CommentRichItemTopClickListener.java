/*
 * Routes a tap on a rich comment item by a flag fixed at construction: the top variant forwards it
 * as a long click and reports a top-click for pinned comments, while the other forwards a plain
 * click.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class CommentRichItemTopClickListener implements View.OnClickListener {
    final CommentRichItemView itemView;
    final boolean isTop;

    CommentRichItemTopClickListener(CommentRichItemView view, boolean isTop) {
        this.itemView = view;
        this.isTop = isTop;
    }

    @Override
    public void onClick(View view) {
        // With no event listener neither branch runs, so nothing is forwarded, hidden or reported.
        if (this.itemView.commentEventListener != null) {
            if (this.isTop) {
                this.itemView.commentEventListener.onItemLongClick(this.itemView.commentData, view);
                if (this.itemView.commentData.isPinned) {
                    MTAReport.reportUserEvent("live_host_feed_top_click", "pid", this.itemView.adTag, "feedId", this.itemView.commentData.getCommentId());
                }
            } else {
                this.itemView.commentEventListener.onItemClick(this.itemView.commentData, view);
                // The options branch hides the more button.
                this.itemView.moreCommentsText.setVisibility(View.GONE);
            }
        }
    }
}
