package com.tencent.qqlive.ona.circle.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Clears suppressClick on every touch event and returns false, so normal touch and span handling
 * still run afterwards.
 */
class CommentTouchListener
  implements View.OnTouchListener
{
  final CircleCommentView commentView;

  CommentTouchListener(CircleCommentView paramCircleCommentView)
  {
    this.commentView = paramCircleCommentView;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
	  this.commentView.suppressClick=false;
    return false;
  }
}
