/*
 * Orders bullets by ascending top edge using Float.compare. Equal tops fall back to
 * CollisionChecker.compare so that bullets in the same row still get a definite order.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.CollisionChecker;

import java.util.Comparator;

class BulletYAscComparator implements Comparator
{
  final BulletTrack bulletTrack;

  BulletYAscComparator(BulletTrack track)
  {
    this.bulletTrack = track;
  }

  public int compare(Object first, Object second)
  {
    return compareYAsc((BaseBullet)first, (BaseBullet)second);
  }

  public int compareYAsc(BaseBullet first, BaseBullet second)
  {
    int result = Float.compare(first.getTop(), second.getTop());
    if (result == 0)
      result = CollisionChecker.compare(first, second);
    return result;
  }
}
