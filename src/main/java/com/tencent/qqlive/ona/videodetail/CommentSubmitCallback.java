/*
 * Routes text submitted from the comment input board to the write controller. In reply mode with a
 * target comment it posts a reply to that comment's id; otherwise it posts a new comment and then
 * notifies the controller's postListener. The two methods differ only in whether extra data and
 * location info go along.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.protocol.jce.LBSInfo;

class CommentSubmitCallback implements CommentSubmitListener {
   final CommentWriteController owner;
   final boolean replyMode;

   CommentSubmitCallback(CommentWriteController owner, boolean replyMode) {
      this.owner = owner;
      this.replyMode = replyMode;
   }

   @Override
   public void onCommentSubmit(CommentDataItem item, String content) {
      // Reply mode with a null item falls through to a new top-level comment. postListener is
      // never told about replies.
      if(this.replyMode && item != null) {
         this.owner.postReply(item.getCommentItem().commentId, content);
      } else {
         this.owner.postComment(content);
         if(this.owner.postListener != null) {
            this.owner.postListener.onCommentHandled();
         }
      }

   }

   @Override
   public void onCommentSubmitWithLocation(CommentDataItem item, String content, String extra, LBSInfo lbsInfo) {
      if(this.replyMode && item != null) {
         this.owner.postReplyWithLocation(item.getCommentItem().commentId, content, extra, lbsInfo);
      } else {
         this.owner.postCommentWithLocation(content, extra, lbsInfo);
         if(this.owner.postListener != null) {
            this.owner.postListener.onCommentHandled();
         }
      }

   }
}
