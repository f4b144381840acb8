/*
 * Leaves the landscape hot-spot player screen. It either keeps the current video playing or stops
 * the shared player, then unregisters the activity and runs the superclass back handling.
 */
package com.tencent.qqlive.ona.activity;

import com.tencent.qqlive.ona.player.HotSpotPlayer;

/** HotSpotPlayerLandActivity 中投递的 Runnable：恢复或停止播放器并返回。 */
class HotSpotLandResumeTask implements Runnable {
    final HotSpotPlayerLandActivity activity;

    HotSpotLandResumeTask(HotSpotPlayerLandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.keepPlaying = true;
        // A null initialVid counts as a match; otherwise initialVid must equal currentVid.
        boolean canResume = activity.initialVid == null
                || activity.initialVid.equals(activity.currentVid);
        // Resuming also needs landscape playback and a start that did not come from a screenshot;
        // if any check fails, the player is stopped.
        if (canResume && HotSpotPlayer.getInstance().isLandscapePlaying() && !activity.fromScreenShot) {
            HotSpotPlayer.getInstance().onVideoPaused();
            HotSpotPlayer.getInstance().onVideoResumed();
            HotSpotPlayer.getInstance().updateViews(1, true);
        } else {
            HotSpotPlayer.getInstance().stopPlayer();
        }
        // Both paths drop the listener and then go back.
        HotSpotPlayer.getInstance().removeHotSpotListener(activity);
        activity.superOnBackPressed();
    }
}
