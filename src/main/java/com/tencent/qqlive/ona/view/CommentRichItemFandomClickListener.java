/*
 * Handles a tap on a fandom entry in a rich comment item: it reports a fandom click with the
 * interaction id, passes the interaction's action to the action listener, and reports a top-click
 * too when the comment is pinned.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;

class CommentRichItemFandomClickListener implements View.OnClickListener {
    final CommentRichItemView itemView;
    final InteractionInfo interactionInfo;

    CommentRichItemFandomClickListener(CommentRichItemView view, InteractionInfo interactionInfo) {
        this.itemView = view;
        this.interactionInfo = interactionInfo;
    }

    @Override
    public void onClick(View view) {
        MTAReport.reportUserEvent("live_host_feed_fandom_click", "actorID", this.interactionInfo.id);
        // The action is forwarded only when both a listener and an action exist; both reports run
        // either way.
        if (this.itemView.onActionListener != null && this.interactionInfo.action != null) {
            this.itemView.onActionListener.onActionClick(this.interactionInfo.action, view, this.itemView.commentData);
        }
        if (this.itemView.commentData.isPinned) {
            MTAReport.reportUserEvent("live_host_feed_top_click", "pid", this.itemView.adTag, "feedId", this.itemView.commentData.getCommentId());
        }
    }
}
