package com.tencent.qqlive.ona.player;

import android.view.View;

import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;

/**
 * Callbacks raised by a PlayerView2 for user actions and playback state. Every method except
 * onShotVideo and onMultiCameraClicked receives the originating view, so one listener can serve
 * several players.
 */
public interface PlayerUiListener {
    void onControllerAttached(PlayerView2 playerView);

    void onStateFlagChanged(PlayerView2 playerView, StateFlagInfo stateFlagInfo);

    void onVideoLoaded(PlayerView2 playerView, VideoInfo videoInfo);

    void onDefinitionChanged(PlayerView2 playerView, VideoDefinition definition);

    void onScreenShot(PlayerView2 playerView, ScreenShotEvent evt);

    void onAction(PlayerView2 playerView, Action action);

    void onCoverItemClicked(PlayerView2 playerView, CoverItemData coverItemData);

    void onGiftClicked(PlayerView2 playerView, LiveGiftItem giftItem);

    /**
     * gold is a long and is passed along with the sender's info and the gift.
     */
    void onGiftSent(PlayerView2 playerView, LiveGiftItem giftItem, ActorInfo userInfo, long gold);

    void onVideoItemClicked(PlayerView2 playerView, VideoItemData videoItemData);

    void onTextChanged(PlayerView2 playerView, String text);

    void onFlagChanged(PlayerView2 playerView, boolean flag);

    /**
     * Receives only the shot data, with no originating view.
     */
    void onShotVideo(ShotVideoData shotVideoData);

    boolean onIntegerRequest(PlayerView2 playerView, int value);

    void onPlayerReset(PlayerView2 playerView);

    void onProgressChanged(PlayerView2 playerView, int value);
    void onVideoSwitched(PlayerView2 playerView, VideoInfo videoInfo);
    void onVideoItemSelected(PlayerView2 playerView, VideoItemData videoItemData);

    void onPlayerPaused(PlayerView2 playerView);

    void onVideoLoading(PlayerView2 playerView, VideoInfo videoInfo);

    void onPlayerResumed(PlayerView2 playerView);

    void onPlayerDestroyed(PlayerView2 playerView);

    /**
     * Receives the clicked View rather than the PlayerView2.
     */
    void onMultiCameraClicked(View view);
}
