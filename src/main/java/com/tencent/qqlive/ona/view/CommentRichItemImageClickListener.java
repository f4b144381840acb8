/*
 * Forwards a tap on a comment image to the item view's action listener with the image's action,
 * the tapped view and the image itself; with no listener the tap is ignored.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.VideoImage;

class CommentRichItemImageClickListener implements View.OnClickListener {
    final CommentRichItemView itemView;
    final VideoImage image;

    CommentRichItemImageClickListener(CommentRichItemView view, VideoImage image) {
        this.itemView = view;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        if (this.itemView.onActionListener != null) {
            this.itemView.onActionListener.onActionClick(this.image.action, view, this.image);
        }
    }
}
