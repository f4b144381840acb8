/*
 * Contract for row placement: assignRow picks a row for a bullet at an index, hasRoomInRow tests a
 * count, and reset is also provided.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;

public abstract interface BulletRowPolicy
{
  public abstract int assignRow(int index, BaseBullet bullet);

  public abstract boolean hasRoomInRow(int count);

  public abstract void reset();
}
