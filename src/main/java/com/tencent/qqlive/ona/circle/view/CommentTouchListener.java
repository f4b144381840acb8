/*
 * Touch listener that clears CircleCommentView.suppressClick on every touch event and returns
 * false, so normal touch handling goes on.
 */
package com.tencent.qqlive.ona.circle.view;

import android.view.MotionEvent;
import android.view.View;

class CommentTouchListener
  implements View.OnTouchListener
{
  final CircleCommentView commentView;

  CommentTouchListener(CircleCommentView commentView)
  {
    this.commentView = commentView;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
	  this.commentView.suppressClick=false;
    return false;
  }
}
