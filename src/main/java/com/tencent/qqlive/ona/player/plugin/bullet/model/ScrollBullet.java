/*
 * Scrolling bullet of type 10 that moves from the right edge of the view leftward at a constant
 * speed. release derives the speed from the configured screen max side plus the width, over
 * motion.duration. layout advances currentX with the track time and fixes currentY at first
 * display. computeCoords applies the same x formula to any given time.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.model;

import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMotion;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

public class ScrollBullet extends BaseBullet
{
  protected float[] coordBuffer = null;
  protected float currentX = 0.0F;
  protected float currentY = -1.0F;
  protected float speedPerMs;
  protected int travelFrames;

  public ScrollBullet(BulletMotion motion)
  {
    this.motion = motion;
  }

  protected float computeX(BulletLayoutParams layoutParams, long time)
  {
    // The x position drops linearly from the view width as time passes startTime. At elapsed 0 the
    // bullet sits exactly at the right edge.
    return layoutParams.getViewWidth() - (time - this.startTime) * this.speedPerMs;
  }

  public float[] computeCoords(BulletLayoutParams layoutParams, long time)
  {
    float[] coords;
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
    return 10;
  }

  public void layout(BulletLayoutParams layoutParams, float x, float y)
  {
    if (this.track == null)
      this.currentX = layoutParams.getViewWidth();
    else if (!isExpired())
    {
      this.currentX = computeX(layoutParams, this.track.currentTime);
      if (!isShown())
      {
        // The row is captured only once, when the bullet first becomes shown. The x argument is
        // not used.
        this.currentY = y;
        setDisplayed(true);
      }
    }
    else
    {
      // After expiry the bullet is hidden and reset to the right edge.
      setDisplayed(false);
      this.currentX = layoutParams.getViewWidth();
    }
  }

  public void release(BulletLayoutParams layoutParams)
  {
    super.release(layoutParams);
    // The travel distance covers the screen max side plus the bullet's own width. Speed is that
    // distance divided by motion.duration.
    this.travelFrames = (int)(BulletConfigs.getDefaultConfig().getScreenMaxSide() + this.width);
    this.speedPerMs = (this.travelFrames / (float)this.motion.duration);
    this.currentX = layoutParams.getViewWidth();
  }
}
