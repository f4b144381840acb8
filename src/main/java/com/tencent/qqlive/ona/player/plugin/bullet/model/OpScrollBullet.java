/*
 * Scrolling bullet that enters at the right edge of the view and moves left at a constant speed.
 * It reports a user event the first time it is laid out while live. release sets the speed from
 * the configured screen max side plus the bullet width, spread over motion.duration, so release
 * must run after the width is known. layout moves currentX with the track's current time and fixes
 * currentY once, at first display. computeCoords uses the same x formula for any given time.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.model;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentAttributes;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMotion;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

public class OpScrollBullet extends BaseBullet
{
  /**
   * Lazily created and then reused by every computeCoords call.
   */
  protected float[] coordBuffer = null;
  protected float currentX = 0.0F;
  protected float currentY = -1.0F;
  protected float speedPerMs;
  protected int travelFrames;

  public OpScrollBullet(BulletMotion motion)
  {
    this.motion = motion;
  }

  protected float computeX(BulletLayoutParams layoutParams, long time)
  {
    // For example, with view width 1080, startTime 0, time 4000 and speedPerMs 0.25, the left edge
    // is 1080 - 1000 = 80.
    return layoutParams.getViewWidth() - (time - this.startTime) * this.speedPerMs;
  }

  public float[] computeCoords(BulletLayoutParams layoutParams, long time)
  {
    float[] coords;
    // Returns null until width, height and the life state make isReady true.
    if (!isReady())
      coords = null;
    else
    {
      float left = computeX(layoutParams, time);
      if (this.coordBuffer == null)
        this.coordBuffer = new float[4];
      this.coordBuffer[0] = left;
      this.coordBuffer[1] = this.currentY;
      this.coordBuffer[2] = (left + this.width);
      this.coordBuffer[3] = (this.currentY + this.height);
      // The same array comes back on every call, so a caller must copy the values before calling
      // again.
      coords = this.coordBuffer;
    }
    return coords;
  }

  public float getBottom()
  {
    return this.currentY + this.height;
  }

  public float getLeft()
  {
    return this.currentX;
  }

  public float getRight()
  {
    return this.currentX + this.width;
  }

  public float getTop()
  {
    return this.currentY;
  }

  public int getType()
  {
    return 1;
  }

  public void layout(BulletLayoutParams layoutParams, float x, float y)
  {
    if (this.track == null)
      this.currentX = layoutParams.getViewWidth();
    else if (!isExpired())
    {
      this.currentX = computeX(layoutParams, this.track.currentTime);
      // currentY is taken only at first display, so the bullet keeps that row until it expires.
      // The x argument is not used.
      if (!isShown())
      {
        // Reports the first display of the bullet
        if ((this.extra != null) && ((this.extra instanceof CommentAttributes)))
        {
          CommentAttributes attributes = (CommentAttributes)this.extra;
          // When extra holds CommentAttributes, its fontSize is sent as the dwIsOp value.
          // Otherwise "0" is sent.
          MTAReport.reportUserEvent("video_jce_bullet_display_op", new String[] { "bulletid", this.bulletId + "", "dwIsOp", attributes.fontSize + "" });
        }
        else
          MTAReport.reportUserEvent("video_jce_bullet_display_op", new String[] { "bulletid", this.bulletId + "", "dwIsOp", "0" });
        this.currentY = y;
        setDisplayed(true);
      }
    }
    else
    {
      // Expired: the bullet is hidden and parked back at the right edge.
      setDisplayed(false);
      this.currentX = layoutParams.getViewWidth();
    }
  }

  public void release(BulletLayoutParams layoutParams)
  {
    super.release(layoutParams);
    // For example, a screen max side of 1920 and a width of 80 give 2000. Over a duration of 8000,
    // that yields a speedPerMs of 0.25.
    this.travelFrames = (int)(BulletConfigs.getDefaultConfig().getScreenMaxSide() + this.width);
    this.speedPerMs = (this.travelFrames / (float)this.motion.duration);
    this.currentX = layoutParams.getViewWidth();
  }
}
