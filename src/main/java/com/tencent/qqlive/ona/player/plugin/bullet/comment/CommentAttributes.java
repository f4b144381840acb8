package com.tencent.qqlive.ona.player.plugin.bullet.comment;

/**
 * Display flags copied from a BulletCommentItem and attached to a bullet as its extra.
 */
public class CommentAttributes
{
  public boolean hasPic;
  public int fontSize;
  public boolean highlighted;

  public CommentAttributes(boolean hasPic, int fontSize, boolean highlighted)
  {
    this.hasPic = hasPic;
    this.fontSize = fontSize;
    this.highlighted = highlighted;
  }
}
