package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.CollisionChecker;

import java.util.Comparator;

/**
 * Orders bullets by CollisionChecker.compare alone; the stored track does not take part in the
 * comparison.
 */
class BulletDefaultComparator implements Comparator {
    final BulletTrack bulletTrack;

    BulletDefaultComparator(BulletTrack paramBulletTrack) {
        this.bulletTrack = paramBulletTrack;
    }

    /**
     * This is a raw Comparator, so an argument that is not a BaseBullet fails the cast with
     * ClassCastException.
     */
    public int compare(Object paramObject1, Object paramObject2) {
        return compareDefault((BaseBullet) paramObject1, (BaseBullet) paramObject2);
    }

    public int compareDefault(BaseBullet paramBaseBullet1, BaseBullet paramBaseBullet2) {
        return CollisionChecker.compare(paramBaseBullet1, paramBaseBullet2);
    }
}
