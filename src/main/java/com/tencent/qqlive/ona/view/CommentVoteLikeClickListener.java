/*
 * Handles a like tap on a vote comment item: it sends the comment id to the event listener, marks
 * the comment liked, raises the like count and shows it in white with the white icon and the like
 * animation, then reports the tap.
 */
package com.tencent.qqlive.ona.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.tvoem.R;

class CommentVoteLikeClickListener implements View.OnClickListener {
    final CommentVoteItemView itemView;
    final boolean enabled;
    final CommentItem commentItem;
    final View itemRoot;

    CommentVoteLikeClickListener(CommentVoteItemView view, boolean enabled, CommentItem commentItem, View itemRoot) {
        this.itemView = view;
        this.enabled = enabled;
        this.commentItem = commentItem;
        this.itemRoot = itemRoot;
    }

    @Override
    public void onClick(View view) {
        // Taps do nothing when the button is disabled, the comment is already liked or no listener
        // is set.
        if (this.enabled && !this.itemView.commentData.isUp() && this.itemView.commentEventListener != null) {
            this.itemView.commentEventListener.onTextAction(this.commentItem.commentId);
            // These views are looked up in the item root, not the tapped view; if the count or
            // icon view is missing, the id is still sent and the tap reported, but the comment
            // stays unliked, so a later tap sends the id again.
            TextView upCountView = (TextView) this.itemRoot.findViewById(R.id.up_count);
            ImageView upImageView = (ImageView) this.itemRoot.findViewById(R.id.img_up);
            ActionAnimView voiceAnimation = (ActionAnimView) this.itemRoot.findViewById(R.id.voice_animation);
            if (!(upCountView == null || upImageView == null)) {
                this.itemView.commentData.setUp(true);
                this.commentItem.upCount++;
                upCountView.setTextColor(this.itemView.context.getResources().getColor(R.color.white));
                upImageView.setBackgroundResource(R.drawable.icon_comment_up_white);
                upCountView.setText(FormatUtils.formatCount(this.commentItem.upCount));
                voiceAnimation.setVisibility(View.VISIBLE);
                voiceAnimation.playExitAnimation();
            }
            MTAReport.reportUserEvent("video_jce_live_like_btn_click");
        }
    }
}
