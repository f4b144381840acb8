/*
 * Forwards a tap on a rich comment item to its comment event listener as a toggle action with
 * true, unless no listener is set or the comment is still pending.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

class CommentRichItemFeedClickListener implements View.OnClickListener {
    final CommentRichItemView itemView;

    CommentRichItemFeedClickListener(CommentRichItemView view) {
        this.itemView = view;
    }

    @Override
    public void onClick(View view) {
        if (this.itemView.commentEventListener != null && !this.itemView.commentData.isPending()) {
            this.itemView.commentEventListener.onToggleAction(true, this.itemView.commentData);
        }
    }
}
