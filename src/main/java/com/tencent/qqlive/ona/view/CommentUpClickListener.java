/*
 * Handles a like tap on a comment item: an enabled tap sends the comment id to the owner helper,
 * marks the user data as liked and raises the stored count, then recolours the count and icon and
 * plays the like animation. Because isUp is set, later taps are ignored.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

class CommentUpClickListener implements View.OnClickListener {
    final CommentItemView itemView;
    final boolean enabled;
    final CommentDataItem userInfo;
    final CommentItem commentItem;

    CommentUpClickListener(CommentItemView view, boolean enabled, CommentDataItem userInfo, CommentItem commentItem) {
        this.itemView = view;
        this.enabled = enabled;
        this.userInfo = userInfo;
        this.commentItem = commentItem;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when the button is disabled, the user has already liked the comment, or
        // no owner helper is attached.
        if (this.enabled && !this.userInfo.isUp() && this.itemView.ownerHelper != null) {
            this.itemView.ownerHelper.onTextAction(this.commentItem.commentId);
            this.userInfo.setUp(true);
            this.commentItem.upCount++;
            // The count and icon views are looked up inside the tapped view; if either is missing,
            // the liked flag and count still change but the display stays as it was.
            TextView upCountView = (TextView) view.findViewById(R.id.up_count);
            ImageView upImageView = (ImageView) view.findViewById(R.id.img_up);
            if (!(upCountView == null || upImageView == null)) {
                upCountView.setTextColor(this.itemView.context.getResources().getColor(R.color.orange));
                upImageView.setBackgroundResource(R.drawable.icon_comment_has_up);
                // upCount was raised above, so a stored 99 is shown as the formatted 100.
                upCountView.setText(FormatUtils.formatCount(this.commentItem.upCount));
                this.itemView.voiceAnimation.setVisibility(View.VISIBLE);
                this.itemView.voiceAnimation.playExitAnimation();
            }
            MTAReport.reportUserEvent("video_jce_up_hand_click");
        }
    }
}
