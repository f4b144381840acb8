package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.CollisionChecker;

import java.util.Comparator;

class BulletYDescComparator implements Comparator
{
  final BulletTrack bulletTrack;

  BulletYDescComparator(BulletTrack paramBulletTrack)
  {
    this.bulletTrack = paramBulletTrack;
  }

  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareYDesc((BaseBullet)paramObject1, (BaseBullet)paramObject2);
  }

  /**
   * The bullet with the larger top sorts first because the arguments are swapped for the top only.
   * The tie-break keeps the original argument order, so equal tops sort as in the ascending
   * comparator.
   */
  public int compareYDesc(BaseBullet paramBaseBullet1, BaseBullet paramBaseBullet2)
  {
    int i = Float.compare(paramBaseBullet2.getTop(), paramBaseBullet1.getTop());
    if (i == 0)
      i = CollisionChecker.compare(paramBaseBullet1, paramBaseBullet2);
    return i;
  }
}
