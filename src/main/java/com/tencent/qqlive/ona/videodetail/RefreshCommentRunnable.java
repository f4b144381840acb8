/*
 * Posted to the main looper by refreshCommentViews. Pushes the controller's current actors and
 * comment count into whichever of its toolbar and comment-write views are still bound when it
 * runs.
 */
package com.tencent.qqlive.ona.videodetail;

class RefreshCommentRunnable implements Runnable {
   final DetailCommentController owner;

   RefreshCommentRunnable(DetailCommentController owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if(this.owner.detailsToolbarView != null) {
         this.owner.detailsToolbarView.refreshCommentView(this.owner.actors, this.owner.commentCount);
      }

      if(this.owner.commentWriteView != null) {
         this.owner.commentWriteView.refreshCommentView(this.owner.commentCount);
      }

   }
}
