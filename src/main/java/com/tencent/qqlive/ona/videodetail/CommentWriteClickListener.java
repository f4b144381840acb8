/*
 * Sends a tap anywhere on the comment-write container to DetailCommentController.onRefresh, the
 * same handler the edit field uses.
 */
package com.tencent.qqlive.ona.videodetail;

import android.view.View;

class CommentWriteClickListener implements View.OnClickListener {
   final DetailCommentController owner;

   CommentWriteClickListener(DetailCommentController owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.onRefresh();
   }
}
