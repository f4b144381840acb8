/*
 * Forwards a tap on the comment edit field to DetailCommentController.onRefresh, which starts
 * sign-in or the comment share screen.
 */
package com.tencent.qqlive.ona.videodetail;

import android.view.View;

class CommentEditClickListener implements View.OnClickListener {
   final DetailCommentController owner;

   CommentEditClickListener(DetailCommentController owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.onRefresh();
   }
}
