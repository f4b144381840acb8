/*
 * Input listener that CommentWriteController hands to the input board; it ignores every input
 * action.
 */
package com.tencent.qqlive.ona.videodetail;

class NoopCommentListener implements EmoticonInputListener {
   final CommentWriteController owner;

   NoopCommentListener(CommentWriteController owner) {
      this.owner = owner;
   }

   @Override
   public void onInputAction() {
   }
}
