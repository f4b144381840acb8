/*
 * Holds the clip span in playback ms; both ends are -1 when no span is set.
 */
package com.tencent.qqlive.ona.player.plugin;

public class ShotRange {
    public long start;
    public long end;

    final MiniVideoShotPlugin owner;

    public ShotRange(MiniVideoShotPlugin miniVideoShotPlugin) {
        owner = miniVideoShotPlugin;
        start = -1;
        end = -1;
    }
}
