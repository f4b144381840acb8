/*
 * Places bullets on rows sized by the default config, using the same first-fit then credit-retry
 * scheme as CappedTrackStrategy. The row offsets are static and shared by every instance, while
 * each instance keeps its own tracks array of last-placed bullets. Constructing an instance or
 * calling refreshOffsets recomputes the shared offsets from the current line height and default
 * top margin. The row count is fixed once, when the class is initialised.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;
import com.tencent.qqlive.ona.player.plugin.bullet.util.DisplayUtils;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletState;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;

public class DefaultTrackStrategy implements BulletTrackStrategy {

    /**
     * Not final, so refreshOffsets can reload the margin from the default config.
     */
    private static int baseOffset = BulletConfigs.getDefaultConfig().getMarginTop();
    private static final int trackCount = BulletConfigs.getDefaultConfig().getRows();
    /**
     * Static, so each constructor call rewrites the offsets used by every existing instance too.
     */
    private static final int[] trackOffsets = new int[trackCount];
    private final BaseBullet[] tracks = new BaseBullet[trackCount];

    private final int emptyIndex = -1;

    public DefaultTrackStrategy() {
        // Rounds line height up to whole pixels: 18.5 gives 19, so with a margin of 10 row 1 sits
        // at 29.
        int rowHeight = (int)(DisplayUtils.getLineHeight() + 0.99999f);
        for (int i = 0; i < trackCount; i++) {
            trackOffsets[i] = i * rowHeight + baseOffset;
        }
    }

    /**
     * Recomputes the shared offsets after the margin or line height changes; bullets already in
     * tracks stay there, and only later layouts use the new values.
     */
    public static void refreshOffsets() {
        baseOffset = BulletConfigs.getDefaultConfig().getMarginTop();
        int rowHeight = (int)(DisplayUtils.getLineHeight() + 0.99999f);
        for (int i = 0; i < trackCount; i++) {
            trackOffsets[i] = i * rowHeight + baseOffset;
        }
    }

    @Override
    public boolean place(BaseBullet b, BulletLayoutParams params, BulletScheduler dispatcher, BulletState state)
    {
        // An off-screen bullet returns false without claiming a row.
        if (b.isOutOfView()) {
            return false;
        }

        if (b.isShown()) {
            b.layout(params, b.getLeft(), -1);
            return false;
        }

        // Takes the first empty row, else the first row whose last bullet will not collide with
        // this one at its duration and speed.
        for (int i = 0; i < trackCount; i++) {
            if (tracks[i] == null) {
                tracks[i] = b;
                b.layout(params, b.getLeft(), trackOffsets[i]);
                return false;
            } else if (!CollisionChecker.willCollide(params, tracks[i], b, b.getDuration(), b.getTrack().speed)) {
                tracks[i] = b;
                b.layout(params, b.getLeft(), trackOffsets[i]);
                return false;
            }
        }

        // Every row is occupied here; each credit spent buys one more full scan, and the loop
        // stops when a row fits or credits run out.
        while (b.consumeCredit()) {
            for (int i = 0; i < trackCount; i++) {
                if (!CollisionChecker.willCollide(params, tracks[i], b, b.getDuration(), b.getTrack().speed)) {
                    tracks[i] = b;
                    b.layout(params, b.getLeft(), trackOffsets[i]);
                    // Queued only once, even if place is called again for the same bullet.
                    if (!state.delayedQueue.contains(b)) {
                        state.delayedQueue.offer(b);
                    }

                    return true;
                }
            }
        }
        // Credits exhausted: the bullet stays unplaced and true is still returned.
        return true;
    }

    @Override
    public void clear() {
        for (int i = 0; i < trackCount; i++) {
            tracks[i] = null;
        }
    }
}
