/*
 * Comparator that casts both arguments to BaseBullet and orders them by CollisionChecker.compare.
 * Any argument that is not a BaseBullet throws ClassCastException.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.ui.CollisionChecker;

import java.util.Comparator;

class BulletDefaultComparator implements Comparator {
    final BulletTrack bulletTrack;

    BulletDefaultComparator(BulletTrack track) {
        this.bulletTrack = track;
    }

    public int compare(Object first, Object second) {
        return compareDefault((BaseBullet) first, (BaseBullet) second);
    }

    public int compareDefault(BaseBullet first, BaseBullet second) {
        return CollisionChecker.compare(first, second);
    }
}
