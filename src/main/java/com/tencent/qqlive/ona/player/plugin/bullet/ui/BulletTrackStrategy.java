package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletState;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

/**
 * Puts each bullet on a horizontal track of the view.
 */
interface BulletTrackStrategy {

    /** Returns true when the bullet had to be delayed to find a track, or found none. */
    boolean place(BaseBullet b, BulletLayoutParams params, BulletScheduler dispatcher, BulletState state);

    void clear();
}
