package com.tencent.qqlive.ona.player.plugin.bullet.model;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.player.plugin.bullet.comment.CommentAttributes;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMotion;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

public class OpScrollBullet extends BaseBullet
{
  protected float[] coordBuffer = null;
  protected float currentX = 0.0F;
  protected float currentY = -1.0F;
  protected float speedPerMs;
  protected int travelFrames;

  public OpScrollBullet(BulletMotion paramBulletMotion)
  {
    this.motion = paramBulletMotion;
  }

  /**
   * Starts at the right edge and moves left at speedPerMs, which release sets. With view width
   * 1920, 0.25 per ms and 4000 ms elapsed, x = 1920 - 1000 = 920.
   */
  protected float computeX(BulletLayoutParams paramBulletLayoutParams, long paramLong)
  {
    return paramBulletLayoutParams.getViewWidth() - (paramLong - this.startTime) * this.speedPerMs;
  }

  /**
   * Returns null until ready. Every call reuses the same buffer of left, top, right, bottom, so
   * copy it before calling again.
   */
  public float[] computeCoords(BulletLayoutParams paramBulletLayoutParams, long paramLong)
  {
    float[] arrayOfFloat;
    if (!isReady())
      arrayOfFloat = null;
    else
    {
      float f = computeX(paramBulletLayoutParams, paramLong);
      if (this.coordBuffer == null)
        this.coordBuffer = new float[4];
      this.coordBuffer[0] = f;
      this.coordBuffer[1] = this.currentY;
      this.coordBuffer[2] = (f + this.width);
      this.coordBuffer[3] = (this.currentY + this.height);
      arrayOfFloat = this.coordBuffer;
    }
    return arrayOfFloat;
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

  /**
   * With no track the bullet is parked at the right edge; an expired bullet is hidden and parked
   * there too.
   */
  public void layout(BulletLayoutParams paramBulletLayoutParams, float paramFloat1, float paramFloat2)
  {
    if (this.track == null)
      this.currentX = paramBulletLayoutParams.getViewWidth();
    else if (!isExpired())
    {
      this.currentX = computeX(paramBulletLayoutParams, this.track.currentTime);
      // The row y is fixed only on the first display; later calls move x alone.
      if (!isShown())
      {
        // Reports the first display of the bullet
        if ((this.extra != null) && ((this.extra instanceof CommentAttributes)))
        {
          CommentAttributes localCommentAttributes = (CommentAttributes)this.extra;
          // Sends the attributes' fontSize as dwIsOp, or 0 when extra holds no attributes.
          MTAReport.reportUserEvent("video_jce_bullet_display_op", new String[] { "bulletid", this.bulletId + "", "dwIsOp", localCommentAttributes.fontSize + "" });
        }
        else
          MTAReport.reportUserEvent("video_jce_bullet_display_op", new String[] { "bulletid", this.bulletId + "", "dwIsOp", "0" });
        this.currentY = paramFloat2;
        setDisplayed(true);
      }
    }
    else
    {
      setDisplayed(false);
      this.currentX = paramBulletLayoutParams.getViewWidth();
    }
  }

  public void release(BulletLayoutParams paramBulletLayoutParams)
  {
    super.release(paramBulletLayoutParams);
    // Travel is the screen's longer side plus the bullet width. 1920 + 80 over 8000 ms gives 0.25
    // per ms. The duration must be positive.
    this.travelFrames = (int)(BulletConfigs.getDefaultConfig().getScreenMaxSide() + this.width);
    this.speedPerMs = (this.travelFrames / (float)this.motion.duration);
    this.currentX = paramBulletLayoutParams.getViewWidth();
  }
}
