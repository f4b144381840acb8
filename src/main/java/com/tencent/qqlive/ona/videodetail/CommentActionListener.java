/*
 * Callback the write controller fires after a new top-level comment is posted.
 */
package com.tencent.qqlive.ona.videodetail;

public interface CommentActionListener {
   void onCommentHandled();
}
