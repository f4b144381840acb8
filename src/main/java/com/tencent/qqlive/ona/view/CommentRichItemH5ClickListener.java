/*
 * Forwards a tap on an H5 rich entry to the item view's action listener, passing the entry's
 * action, the tapped view and the comment data item given at construction.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.protocol.jce.LiveH5RichInfo;

class CommentRichItemH5ClickListener implements View.OnClickListener {

    final LiveH5RichInfo info;
    final CommentRichItemView itemView;
    final CommentDataItem userInfo;

    CommentRichItemH5ClickListener(CommentRichItemView view, LiveH5RichInfo info, CommentDataItem userInfo) {
        this.itemView = view;
        this.info = info;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        // With no listener or no action, the tap does nothing.
        if (this.itemView.onActionListener != null && this.info.action != null) {
            this.itemView.onActionListener.onActionClick(this.info.action, view, this.userInfo);
        }
    }
}
