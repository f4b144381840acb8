/*
 * Contract for a source that reports a count and takes a BulletRowPolicy.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

public abstract interface BulletDispatcher
{
  public abstract int getCount();

  public abstract void setRowListener(BulletRowPolicy policy);
}
