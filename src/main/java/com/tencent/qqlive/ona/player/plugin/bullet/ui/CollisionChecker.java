package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import android.os.SystemClock;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;

/**
 * Order of bullets and whether two bullets on one track would overlap. A scrolling bullet enters
 * at the right edge and crosses the screen's longer side plus its own width in its duration.
 */
public class CollisionChecker {

    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    /** Earlier start first; then higher priority (lower value), older, smaller id. */
    public static int compare(BaseBullet a, BaseBullet b) {
        if (a.startTime != b.startTime) {
            return a.startTime < b.startTime ? -1 : 1;
        }
        if (a.priority != b.priority) {
            return a.priority < b.priority ? -1 : 1;
        }
        if (a.createTime != b.createTime) {
            return a.createTime < b.createTime ? -1 : 1;
        }
        if (a.bulletId != b.bulletId) {
            return a.bulletId < b.bulletId ? -1 : 1;
        }
        return 0;
    }

    /**
     * True when current, started after previous on the same track, would overlap it: previous has
     * not fully entered when current enters, or current's left edge catches previous's right edge
     * before previous has left. speed is the play rate that scales both bullets alike.
     */
    public static boolean willCollide(BulletLayoutParams params, BaseBullet previous, BaseBullet current,
            long duration, float speed) {
        if (previous == null || previous.isExpiredAt(current.startTime)) {
            return false;
        }
        float viewWidth = params.getViewWidth();
        float travel = BulletConfigs.getDefaultConfig().getScreenMaxSide();
        float rate = speed > 0 ? speed : 1.0F;
        float prevSpeed = (travel + previous.width) / previous.getDuration() * rate;
        float curSpeed = (travel + current.width) / duration * rate;
        long start = current.startTime;
        // Right edge of previous and left edge of current when current enters.
        float prevRight = viewWidth - (start - previous.startTime) * prevSpeed + previous.width;
        if (prevRight > viewWidth) {
            return true;
        }
        // When previous's right edge leaves at x = 0.
        float leaveTime = previous.startTime + (viewWidth + previous.width) / prevSpeed;
        float curLeftThen = viewWidth - (leaveTime - start) * curSpeed;
        return curLeftThen < 0;
    }
}
