/*
 * Forwards a tap on a vote comment item to its event listener as a toggle action with true,
 * skipping comments that are still pending and items without a listener.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

class CommentVoteUpClickListener implements View.OnClickListener {
    final CommentVoteItemView itemView;

    CommentVoteUpClickListener(CommentVoteItemView view) {
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        if (this.itemView.commentEventListener != null && !this.itemView.commentData.isPending()) {
            this.itemView.commentEventListener.onToggleAction(true, this.itemView.commentData);
        }
    }
}
