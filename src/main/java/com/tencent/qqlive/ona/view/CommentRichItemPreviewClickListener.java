/*
 * Opens a preview of a comment image by passing the comment's richType and an image url to the
 * item view's comment event listener, and does nothing when no listener is set.
 */
package com.tencent.qqlive.ona.view;

import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;

class CommentRichItemPreviewClickListener implements View.OnClickListener {
    final CommentRichItemView itemView;
    final CommentItem commentItem;
    final VideoImage image;

    CommentRichItemPreviewClickListener(CommentRichItemView view, CommentItem commentItem, VideoImage image) {
        this.itemView = view;
        this.commentItem = commentItem;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty counts both null and a zero-length imagePreUrl as missing, so either
        // case sends imageUrl.
        if (this.itemView.commentEventListener != null) {
            // Prefer the preview image, fall back to the full image url
            this.itemView.commentEventListener.onItemAction(this.commentItem.richType,
                    TextUtils.isEmpty(this.image.imagePreUrl) ? this.image.imageUrl : this.image.imagePreUrl);
        }
    }
}
