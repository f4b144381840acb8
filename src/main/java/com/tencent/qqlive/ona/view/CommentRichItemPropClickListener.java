/*
 * Handles a tap on a prop in a rich comment item: the event listener gets the prop id and hides
 * its panel, then a prop click is reported with the actor id and the user's VIP status, plus a
 * top-click for pinned comments.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;

/**
 * Prop tap: forwards the prop id, then hides the panel.
 */
class CommentRichItemPropClickListener implements View.OnClickListener {
    final CommentRichItemView itemView;
    final InteractionInfo interactionInfo;

    CommentRichItemPropClickListener(CommentRichItemView view, InteractionInfo interactionInfo) {
        this.itemView = view;
        this.interactionInfo = interactionInfo;
    }

    @Override
    public void onClick(View view) {
        if (this.itemView.commentEventListener != null) {
            this.itemView.commentEventListener.onPropClick(this.interactionInfo.id);
            this.itemView.commentEventListener.setPanelVisibility(View.GONE);
        }
        // This report runs even with no event listener; VIP status is sent as the string true or
        // false.
        MTAReport.reportUserEvent("live_host_feed_prop_click", "actorID", this.interactionInfo.id, "isVip", LoginManager.getInstance().isVip() ? "true" : "false");
        if (this.itemView.commentData.isPinned) {
            MTAReport.reportUserEvent("live_host_feed_top_click", "pid", this.itemView.adTag, "feedId", this.itemView.commentData.getCommentId());
        }
    }
}
