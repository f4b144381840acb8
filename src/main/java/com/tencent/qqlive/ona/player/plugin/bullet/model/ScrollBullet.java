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

  public ScrollBullet(BulletMotion paramBulletMotion)
  {
    this.motion = paramBulletMotion;
  }

  /**
   * Moves left from the right edge at speedPerMs, which release sets; until then x stays at the
   * view width.
   */
  protected float computeX(BulletLayoutParams paramBulletLayoutParams, long paramLong)
  {
    return paramBulletLayoutParams.getViewWidth() - (paramLong - this.startTime) * this.speedPerMs;
  }

  /**
   * Returns null until ready. Every call reuses the same buffer, so copy it before calling again.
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
    return 10;
  }

  public void layout(BulletLayoutParams paramBulletLayoutParams, float paramFloat1, float paramFloat2)
  {
    if (this.track == null)
      this.currentX = paramBulletLayoutParams.getViewWidth();
    else if (!isExpired())
    {
      this.currentX = computeX(paramBulletLayoutParams, this.track.currentTime);
      // Row y is set only on the first display.
      if (!isShown())
      {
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
    // Travel is the longer screen side plus width. 1920 + 80 over 8000 ms gives 0.25 per ms.
    this.travelFrames = (int)(BulletConfigs.getDefaultConfig().getScreenMaxSide() + this.width);
    this.speedPerMs = (this.travelFrames / (float)this.motion.duration);
    this.currentX = paramBulletLayoutParams.getViewWidth();
  }
}
