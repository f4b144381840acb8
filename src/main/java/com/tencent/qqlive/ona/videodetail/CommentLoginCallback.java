/*
 * Waits for the sign-in that CommentWriteController starts when a signed-out user taps to write.
 * After a successful login it opens the input board with the reply flag and target comment
 * remembered from that tap.
 */
package com.tencent.qqlive.ona.videodetail;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.comment.CommentDataItem;

class CommentLoginCallback implements LoginListener {
   final CommentWriteController owner;
   final boolean needPost;
   final CommentDataItem commentData;

   CommentLoginCallback(CommentWriteController owner, boolean needPost, CommentDataItem commentData) {
      this.owner = owner;
      this.needPost = needPost;
      this.commentData = commentData;
   }

   @Override
   public void onLoginCancel(boolean isMain, int type) {
      LoginManager.getInstance().removeLoginListener(this);
   }

   @Override
   public void onLoginFinish(boolean success, int type, int errCode, String errMsg) {
      if(!success) {
         return; // the sign-in channel's own result; the app's login result (true) follows
      }
      // A failed result returns early and leaves the listener registered, so a later success still
      // opens the board. A success with a non-zero errCode unregisters without opening it.
      if(success && errCode == 0) {
         this.owner.openInputBoard(this.needPost, this.commentData);
      }

      LoginManager.getInstance().removeLoginListener(this);
   }

   @Override
   public void onLogoutFinish(boolean success, int type, int errCode) {
   }
}
