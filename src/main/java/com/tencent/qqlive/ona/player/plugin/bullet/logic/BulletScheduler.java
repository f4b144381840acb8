package com.tencent.qqlive.ona.player.plugin.bullet.logic;

/**
 * The clock the bullets of one view move by: currentTime is the play position in ms that the view
 * last drew at, speed the play rate (1 for normal play).
 */
public class BulletScheduler {
    public long currentTime;
    public float speed = 1.0F;
}
