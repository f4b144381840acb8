/*
 * Handles a tap on one of the comment popup's buttons (copy, reply, like or report) for the
 * comment that the owning CommentWriteController stored in pendingComment. The controller builds a
 * new instance each time it shows the popup. It passes the tapped comment's row as contentView and
 * its like-count area as extraView. onClick first closes the popup, then reads the owner's
 * pendingComment and activity, so the owner must set both before the popup can be tapped. Likes go
 * through the owner's onTextAction and reports through sendIfLoggedIn, and each then updates the
 * item's flags and the visible labels in place.
 */
package com.tencent.qqlive.ona.videodetail;

import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

class CommentActionClickListener implements View.OnClickListener {
   /**
    * Controller whose activity, popup and pendingComment this listener reads on each tap.
    */
   final CommentWriteController owner;
   /**
    * Row view of the tapped comment; copy reads its comment_content child. When it is null every
    * button only closes the popup.
    */
   final View contentView;
   /**
    * Holds the like counter and icon; may be null, in which case liking updates only the button
    * label.
    */
   final View extraView;

   CommentActionClickListener(CommentWriteController owner, View contentView, View extraView) {
      this.owner = owner;
      this.contentView = contentView;
      this.extraView = extraView;
   }

   @Override
   public void onClick(View view) {
      // Closed before any action, so every button dismisses the popup, even one that then does
      // nothing.
      if(this.owner.actionPopup != null) {
         this.owner.actionPopup.dismiss();
      }

      // Comment chosen when the popup was opened; null after the owner's release, in which case no
      // action runs.
      CommentDataItem item = this.owner.pendingComment;
      if(item != null && this.contentView != null) {
         CommentItem commentItem;
         switch(view.getId()) {
         case R.id.tv_copy:
            TextView contentText = (TextView)this.contentView.findViewById(R.id.comment_content);
            // The copy event is reported before the empty check, so a click on an empty comment is
            // still counted even though nothing is copied.
            if(contentText != null && contentText.getText() != null) {
               MTAReport.reportUserEvent("comment_copy");
               String text = contentText.getText().toString();
               if(!TextUtils.isEmpty(text)) {
                  // When isApi11 holds, the android.content clipboard class is used, otherwise the
                  // android.text one; both get the trimmed text, e.g. " hi " is copied as "hi".
                  if(CompatUtils.isApi11()) {
                     ((ClipboardManager)this.owner.activity.getSystemService("clipboard")).setText(text.trim());
                     ToastUtils.showToast(this.owner.activity.getResources().getString(R.string.copy_success), 0);
                  } else {
                     ((android.text.ClipboardManager)this.owner.activity.getSystemService("clipboard")).setText(text.trim());
                     ToastUtils.showToast(this.owner.activity.getResources().getString(R.string.copy_success), 0);
                  }
                  break;
               }
            }
            break;
         case R.id.tv_reply:
            MTAReport.reportUserEvent("comment_reply");
            // The owner either opens the input board in reply mode or first sends a signed-out
            // user to log in.
            this.owner.replyToComment(item, this.contentView);
            break;
         case R.id.tv_up:
            // Each item can be liked only once; tapping an already-liked item just closes the
            // popup. The item is marked liked and its upCount raised right away, so a count of 41
            // shows as formatCount(42) and the answer's applyLike does not raise it again.
            if(!item.isUp() && item.getCommentItem() != null) {
               commentItem = item.getCommentItem();
               // The owner pairs this comment id with its stored target id in the like request;
               // the result is not awaited before the local state changes.
               this.owner.onTextAction(commentItem.commentId);
               item.setUp(true);
               commentItem.upCount++;
               MTAReport.reportUserEvent("comment_up", new String[]{"comment_level", String.valueOf(item.getLevel())});
               ((TextView)view).setText(this.owner.activity.getResources().getString(R.string.has_up_comment));
               if(this.extraView != null) {
                  TextView upCountView = (TextView)this.extraView.findViewById(R.id.up_count);
                  ImageView upImageView = (ImageView)this.extraView.findViewById(R.id.img_up);
                  if(upCountView != null && upImageView != null) {
                     // Made visible even if the area was hidden, so the new count shows.
                     this.extraView.setVisibility(View.VISIBLE);
                     upCountView.setTextColor(this.owner.activity.getResources().getColor(R.color.orange));
                     upImageView.setBackgroundResource(R.drawable.icon_comment_has_up);
                     upCountView.setText(FormatUtils.formatCount(commentItem.upCount));
                  }
               }
            } else if(this.owner.actionPopup != null && this.owner.actionPopup.isShowing()) {
               this.owner.actionPopup.dismiss();
            }
            break;
         case R.id.tv_report:
            // A report is offered once per item. When sendIfLoggedIn returns false (signed out,
            // login screen opened instead) the item stays unmarked, so it can be reported again
            // after sign-in.
            if(!item.isReported() && item.getCommentItem() != null) {
               commentItem = item.getCommentItem();
               // The report reason is sent as an empty string.
               if(this.owner.sendIfLoggedIn(commentItem.commentId, "")) {
                  MTAReport.reportUserEvent("comment_report");
                  item.setReported(true);
                  ((TextView)view).setText(this.owner.activity.getResources().getString(R.string.has_report));
                  ToastUtils.showToast(this.owner.activity.getResources().getString(R.string.comment_report_suc), 0);
               }
            }
         }
      }

   }
}
