package com.tencent.qqlive.ona.player.plugin.bullet.logic;

/**
 * How long a bullet stays on screen, in ms of play time.
 */
public class BulletMotion {
    public final long duration;

    public BulletMotion(long duration) {
        this.duration = duration;
    }
}
