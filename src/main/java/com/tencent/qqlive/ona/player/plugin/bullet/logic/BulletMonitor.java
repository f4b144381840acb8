package com.tencent.qqlive.ona.player.plugin.bullet.logic;

import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.model.OpScrollBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.model.ScrollBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.model.TextBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;
import com.tencent.qqlive.ona.utils.AppLog;

/**
 * Makes the bullets of each type and logs how long building a track takes.
 */
public class BulletMonitor {
    private static final String TAG = "BulletMonitor";
    private static long buildStart;

    /**
     * Type 1 is a comment, 10 a gift; each moves for its config's move time (seconds). Any other
     * type has no bullet: null.
     */
    public static BaseBullet createBullet(int type) {
        long duration = BulletConfigs.getConfigForType(type).getMoveTime() * 1000L;
        switch (type) {
            case 1:
                return new OpScrollBullet(new BulletMotion(duration));
            case 10:
                return new ScrollBullet(new BulletMotion(duration));
            default:
                return null;
        }
    }

    public static void initText(TextBullet bullet, String text) {
        bullet.text = text;
        bullet.lines = text == null ? new String[0] : text.split("\n");
    }

    public static void onBuildStart() {
        buildStart = System.currentTimeMillis();
    }

    public static void onBuildFinished() {
        AppLog.info(TAG, "bullet track built in " + (System.currentTimeMillis() - buildStart) + "ms");
    }
}
