/*
 * Handles the comment button on a vote comment item: it reports a comment-button click with a
 * comment level, then either opens a reply toggle or forwards the tap as an item click and hides
 * the item's root view.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;

class CommentVoteCommentClickListener implements View.OnClickListener {
    final CommentVoteItemView itemView;
    final boolean isReply;

    CommentVoteCommentClickListener(CommentVoteItemView view, boolean isReply) {
        this.itemView = view;
        this.isReply = isReply;
    }

    @Override
    public void onClick(View view) {
        if (this.itemView.commentEventListener != null) {
            // A displayMode of 3 is reported as level second, and any other value as first.
            if (this.itemView.displayMode == 3) {
                MTAReport.reportUserEvent("video_jce_live_comment_btn_click", "comment_level", "second");
            } else {
                MTAReport.reportUserEvent("video_jce_live_comment_btn_click", "comment_level", "first");
            }
            if (this.isReply) {
                // A pending comment skips the reply toggle, though the click has already been
                // reported.
                if (!this.itemView.commentData.isPending()) {
                    this.itemView.commentEventListener.onToggleAction(true, this.itemView.commentData);
                }
            } else {
                this.itemView.commentEventListener.onItemClick(this.itemView.commentData, view);
                // The options branch hides the whole item root.
                this.itemView.rootView.setVisibility(View.GONE);
            }
        }
    }
}
