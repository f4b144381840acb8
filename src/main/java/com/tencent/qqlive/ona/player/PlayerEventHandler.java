/*
 * Listens on the HotSpotPlayer event bus from initPlayerViews onward and turns bus events into
 * effects on the player and its outside callbacks. Playback start tells the tab listener and
 * empties the one-time loading listeners. Errors reach the tab listener, and code 10004 reaches
 * the stop callback. Video change, update and item events go to each HotSpotListener through
 * visitor objects. Lifecycle codes pause or resume both video views and switch the poll timer's
 * repeat flag. It reads the player's package-private fields directly and returns false for every
 * event.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.common.PageLauncher;
import com.tencent.qqlive.ona.base.ActivityStack;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventListener;

class PlayerEventHandler implements EventListener {
    final HotSpotPlayer player;

    PlayerEventHandler(HotSpotPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onEvent(Event event) {
        switch (event.getCode()) {
            case 2:
                if (player.playerListener != null) {
                    player.playerListener.onSimplePlayerPlaying();
                }
                // Each loading listener is told once and the list is then emptied, so a listener
                // must register again to hear about the next start.
                player.loadingListeners.forEach(new LoadingStopCallback(this));
                player.loadingListeners.clear();
                break;
            case 12:
                if (player.playerListener != null) {
                    player.playerListener.onSimplePlayerError();
                }
                break;
            case 10009:
                // Unboxing throws if the data is null or not an Integer;
                // HotSpotPlayer.onPlayerPlayStateChanged sends 0, which passes the check and opens
                // the landscape page.
                int status = (Integer) event.getData();
                if (status != 1) {
                    PageLauncher.openHotSpotPlayerLand(ActivityStack.getCurrentActivity(), player.videoInfo);
                }
                break;
            case 10004:
                if (player.stopCallback != null) {
                    player.stopCallback.onPlayerStop();
                }
                break;
            case 11:
                VideoInfo videoInfo = null;
                // Other data leaves videoInfo null, and listeners still receive the call.
                if (event.getData() instanceof VideoInfo) {
                    videoInfo = (VideoInfo) event.getData();
                }
                player.hotSpotListeners.forEach(new VideoInfoCallback(this, videoInfo));
                // Only while isLandscape is set is the tab listener also told that the video
                // stopped.
                if(player.isLandscape) {
                    player.onVideoStop(videoInfo);
                }
                break;
            case 10014:
                if (event.getData() != null) {
                    player.hotSpotListeners.forEach(new VideoUpdateCallback(this, event));
                }
                break;
            case 10105:
                if (event.getData() != null) {
                    player.hotSpotListeners.forEach(new VideoItemCallback(this, event));
                }
                break;
            case 20003:
                // Detaches the inline view from its container, the same check updateViews makes.
                if (player.parentView != null && player.parentView.indexOfChild(player.playerView) != -1) {
                    player.parentView.removeView(player.playerView);
                }
                break;
            case 20005:
                if(player.videoView != null) {
                    player.videoView.onResume();
                }
                if(player.portraitVideoView != null) {
                    player.portraitVideoView.onResume();
                }
                if(player.timer != null) {
                    player.timer.setRepeat(true);
                }
                break;
            case 20006:
                if(player.videoView != null) {
                    player.videoView.onPaused();
                }
                if(player.portraitVideoView != null) {
                    player.portraitVideoView.onPaused();
                }
                if(player.timer != null) {
                    player.timer.setRepeat(false);
                }
                break;
            case 20007:
                if(player.timer != null) {
                    player.timer.setRepeat(false);
                }
                break;
            case 30005:

                // stopPlayer dispatches 20003 on the same bus, so this handler runs again for that
                // code before stopPlayer returns.
                player.stopPlayer();
                break;
        }
        return false;
    }
}
