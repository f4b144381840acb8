/*
 * Orders bullets by descending top edge, with CollisionChecker.compare breaking ties between equal
 * tops.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.CollisionChecker;

import java.util.Comparator;

class BulletYDescComparator implements Comparator
{
  final BulletTrack bulletTrack;

  BulletYDescComparator(BulletTrack track)
  {
    this.bulletTrack = track;
  }

  public int compare(Object first, Object second)
  {
    return compareYDesc((BaseBullet)first, (BaseBullet)second);
  }

  public int compareYDesc(BaseBullet first, BaseBullet second)
  {
    // Swapping the operands reverses the order of the tops. The tie-break keeps first-then-second
    // order, so tied bullets sort the same way as in the ascending comparator.
    int result = Float.compare(second.getTop(), first.getTop());
    if (result == 0)
      result = CollisionChecker.compare(first, second);
    return result;
  }
}
