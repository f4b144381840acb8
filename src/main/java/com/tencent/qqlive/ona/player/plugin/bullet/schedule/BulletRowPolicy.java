package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;

public abstract interface BulletRowPolicy
{
  public abstract int assignRow(int paramInt, BaseBullet paramBaseBullet);

  public abstract boolean hasRoomInRow(int paramInt);

  public abstract void reset();
}
