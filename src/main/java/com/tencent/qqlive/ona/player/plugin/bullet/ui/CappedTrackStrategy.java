/*
 * Assigns bullets to a fixed set of horizontal rows whose count and top margin come from the
 * type-10 config. tracks keeps, per row, the last bullet placed there. A new bullet takes the
 * first empty row, or else the first row whose occupant it will not collide with. When every row
 * would collide, the bullet spends credits rescanning; once it fits it is laid out and added to
 * the state's delayed queue. place returns false when the bullet is placed at once or skipped, and
 * true when no row fit on the first pass.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.ui;

import com.tencent.qqlive.ona.player.plugin.bullet.view.BulletLayoutParams;
import com.tencent.qqlive.ona.player.plugin.bullet.util.DisplayUtils;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletScheduler;
import com.tencent.qqlive.ona.player.plugin.bullet.logic.BulletState;
import com.tencent.qqlive.ona.player.plugin.bullet.model.BaseBullet;
import com.tencent.qqlive.ona.player.plugin.bullet.schedule.BulletConfigs;

class CappedTrackStrategy implements BulletTrackStrategy {

    /**
     * Read once per instance; tracks[i] holds the last bullet laid out on row i, or null before
     * any.
     */
    private final int baseOffset = BulletConfigs.getConfigForType(10).getMarginTop();
    private final int trackCount = BulletConfigs.getConfigForType(10).getRows();
    private final int[] trackOffsets = new int[trackCount];
    private final BaseBullet[] tracks = new BaseBullet[trackCount];

    private final int emptyIndex = -1;

    public CappedTrackStrategy() {
        // Line height is rounded up to a whole pixel, so 20.2 gives 21 and 20.0 stays 20; row i
        // then sits at i*rowHeight + baseOffset, e.g. row 2 at 42 plus the margin.
        int rowHeight = (int)(DisplayUtils.getLineHeight() + 0.99999f);
        for (int i = 0; i < trackCount; i++) {
            trackOffsets[i] = i * rowHeight + baseOffset;
        }
    }

    @Override
    public boolean place(BaseBullet b, BulletLayoutParams params, BulletScheduler dispatcher, BulletState state)
    {
        if (b.isOutOfView()) {
            return false;
        }

        // A visible bullet keeps its left position and gets -1 for the top, and it claims no row.
        if (b.isShown()) {
            b.layout(params, b.getLeft(), -1);
            return false;
        }

        // First pass: an empty row is taken at once; otherwise a row is reused when its last
        // bullet will not collide at this bullet's duration and track speed.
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

        // No row is null here, since the first pass would have taken it; each iteration spends one
        // credit and rescans every row until one fits or consumeCredit returns false.
        while (b.consumeCredit()) {
            for (int i = 0; i < trackCount; i++) {
                if (!CollisionChecker.willCollide(params, tracks[i], b, b.getDuration(), b.getTrack().speed)) {
                    tracks[i] = b;
                    b.layout(params, b.getLeft(), trackOffsets[i]);
                    // The contains check stops the same bullet from being queued twice across
                    // repeated calls.
                    if (!state.delayedQueue.contains(b)) {
                        state.delayedQueue.offer(b);
                    }

                    return true;
                }
            }
        }
        // Credits ran out without a fit: the bullet is not laid out, but true is still returned.
        return true;
    }

    @Override
    public void clear() {
        // The next place call then treats every row as empty.
        for (int i = 0; i < trackCount; i++) {
            tracks[i] = null;
        }
    }
}
