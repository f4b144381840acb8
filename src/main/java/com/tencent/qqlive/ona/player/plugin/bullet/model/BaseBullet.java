/*
 * Abstract base for an on-screen bullet comment. It holds timing, size, display and lifecycle
 * state, while subclasses supply the position through layout, computeCoords and the four bound
 * getters. Timing is measured from startTime against motion.duration, using the current time of
 * the attached BulletScheduler. With no scheduler attached, a bullet counts as both expired and
 * out of view. isReady needs a non-negative width and height plus the READY life state, and
 * release sets that state. Identity rests on bulletId alone.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.model;

import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletMotion;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletState;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.CollisionChecker;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

public abstract class BaseBullet
{
  public int credit;
  public final long createTime;
  public long startTime;
  public long bulletId;
  public float fixedSpeed;
  public int maxFrame;
  public int frames;
  public int rowSpace;
  public BulletMotion motion;
  protected BulletScheduler track;
  public boolean flagged;
  public Object extra;
  public String[] lines;
  public int frameCount;
  public int lastFrame;
  public int lap;
  public int highlightLevel;
  public int textSize;
  public byte status;
  public float width;
  public float height;
  public int displayState;
  private int lifeState;
  private boolean pinned;
  private int stateFlag;
  public int priority;
  public String text;
  public String tag;

  public BaseBullet()
  {
    this.createTime = CollisionChecker.now();
    // -1 marks an unassigned id, and equals never matches a bullet that carries it.
    this.bulletId = -1L;
    this.stateFlag = 0;
    this.lifeState = 0;
    this.fixedSpeed = -1.0F;
    this.rowSpace = BulletConfigs.getDefaultConfig().getAlpha();
    this.credit = 0;
    this.frameCount = 0;
    this.lastFrame = 0;
    this.frames = 0;
    this.maxFrame = BulletConfigs.getDefaultConfig().getHalfRowSpace();
    this.lap = 0;
    this.textSize = BulletConfigs.getDefaultConfig().getHalfCommentSpace();
    // Width and height start at -1 so isReady stays false until a measured size is stored.
    this.width = -1.0F;
    this.height = -1.0F;
    this.status = 0;
    this.pinned = false;
  }

  /**
   * Spends 100 credit to delay the bullet by 100 time units. For example, credit 250 with
   * startTime 1000 becomes credit 150 and startTime 1100. Credit 50 returns false and changes
   * nothing.
   */
  public boolean consumeCredit()
  {
    boolean consumed;
    if (this.credit - 100 >= 0)
    {
      this.credit -= 100;
      // A later startTime also moves back the expiry tested in isExpiredAt and the window tested
      // in isOffWindow.
      this.startTime = (100L + this.startTime);
      consumed = true;
    }
    else
      consumed = false;
    return consumed;
  }

  public void accept(BulletLayoutParams layoutParams)
  {
    layoutParams.attach(this);
  }

  public abstract void layout(BulletLayoutParams layoutParams, float x, float y);

  public abstract float[] computeCoords(BulletLayoutParams layoutParams, long time);

  public boolean isReady()
  {
    return (this.width >= 0.0F) && (this.height >= 0.0F) && (this.lifeState == BulletState.READY);
  }

  public void release(BulletLayoutParams layoutParams)
  {
    layoutParams.detach(this);
    this.lifeState = BulletState.READY;
  }

  public boolean isShown()
  {
    // Both conditions must hold. setDisplayed(false) clears only displayState, so stateFlag keeps
    // SHOWN once it has been set.
    return (this.displayState == 1) && (this.stateFlag == BulletState.SHOWN);
  }

  public boolean isExpired()
  {
    return this.track != null ? isExpiredAt(this.track.currentTime) : true;
  }

  public long getDuration()
  {
    // motion must be set before this or the expiry checks are called, since each one reads
    // motion.duration.
    return this.motion.duration;
  }

  public boolean isExpiredAt(long time)
  {
    // For example, with startTime 1000 and duration 8000, the bullet is expired from time 9000 on,
    // and that boundary is inclusive.
    return time - this.startTime >= this.motion.duration;
  }

  public boolean isOutOfView()
  {
    return this.track != null ? isOffWindow(this.track.currentTime) : true;
  }

  // Off window when more than 4 seconds before the start time or past the duration.
  public boolean isOffWindow(long time)
  {
    long elapsed = time - this.startTime;
    return (elapsed <= -4000L) || (elapsed >= this.motion.duration);
  }

  public void setDisplayed(boolean displayed)
  {
    if (displayed)
    {
      this.stateFlag = BulletState.SHOWN;
      this.displayState = 1;
    }
    else
      this.displayState = 0;
  }

  public abstract int getType();

  public abstract float getLeft();

  public abstract float getTop();

  public abstract float getRight();

  public abstract float getBottom();

  public boolean containsPoint(float x, float y)
  {
    // All four edges are inclusive, so a point lying exactly on the border counts as inside.
    return (getLeft() <= x) && (x <= getRight()) && (getTop() <= y) && (y <= getBottom());
  }

  public BulletScheduler getTrack()
  {
    return this.track;
  }

  public void setTrack(BulletScheduler track)
  {
    this.track = track;
  }

  public boolean isPinned()
  {
    return this.pinned;
  }

  public void setPinned(boolean pinned)
  {
    // Pinning overwrites highlightLevel with the configured praised color. Unpinning leaves
    // highlightLevel as it was.
    if (pinned)
      this.highlightLevel = BulletConfigs.getDefaultConfig().getPraisedColor();
    this.pinned = pinned;
  }

  public int hashCode()
  {
    // The long id is truncated to int. Equal ids still give equal hashes, which keeps this
    // consistent with equals.
    return (int)this.bulletId;
  }

  public boolean equals(Object other)
  {
    boolean equal = false;
    if ((other instanceof BaseBullet))
    {
      BaseBullet otherBullet = (BaseBullet)other;
      // An id of -1 on either side makes the result false, even when a bullet is compared with
      // itself.
      if ((this.bulletId != -1L) && (otherBullet.bulletId != -1L) && (this.bulletId == otherBullet.bulletId))
        equal = true;
    }
    return equal;
  }
}
