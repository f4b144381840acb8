package com.tencent.qqlive.ona.player.plugin.bullet.logic;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Life flags of a bullet, and what one drawing pass carries between placements: the bullets that
 * had to start later than asked to find a free track.
 */
public class BulletState {
    /** Measured and released: the bullet may be placed. */
    public static final int READY = 1;
    /** Placed on screen at least once. */
    public static final int SHOWN = 2;

    public final Queue<BaseBullet> delayedQueue = new LinkedList<BaseBullet>();
}
