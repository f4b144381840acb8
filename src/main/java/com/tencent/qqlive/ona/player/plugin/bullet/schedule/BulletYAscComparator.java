package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.CollisionChecker;

import java.util.Comparator;

class BulletYAscComparator implements Comparator
{
  final BulletTrack bulletTrack;

  BulletYAscComparator(BulletTrack paramBulletTrack)
  {
    this.bulletTrack = paramBulletTrack;
  }

  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareYAsc((BaseBullet)paramObject1, (BaseBullet)paramObject2);
  }

  /**
   * The bullet with the smaller top sorts first. Float.compare puts -0.0 below 0.0 and NaN above
   * every value, and exact ties fall back to CollisionChecker.compare.
   */
  public int compareYAsc(BaseBullet paramBaseBullet1, BaseBullet paramBaseBullet2)
  {
    int i = Float.compare(paramBaseBullet1.getTop(), paramBaseBullet2.getTop());
    if (i == 0)
      i = CollisionChecker.compare(paramBaseBullet1, paramBaseBullet2);
    return i;
  }
}
