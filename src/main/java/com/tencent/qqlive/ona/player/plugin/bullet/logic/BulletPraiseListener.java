package com.tencent.qqlive.ona.player.plugin.bullet.logic;

import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletPraiseInfo;

/**
 * What the bullet view asks its host when a bullet is tapped.
 */
public interface BulletPraiseListener {

    /** Whether taps on bullets count now. */
    boolean isBulletAllowed();

    void onBulletPraise(BulletPraiseInfo praiseInfo);
}
