/*
 * Gathers every report a player controller makes to its host into one interface. Lifecycle steps
 * cover attach, pause, resume, reset and destroy. Content changes cover a video loading, loaded,
 * switched or selected, and a new definition. User actions cover covers, gifts, video items, text,
 * flags, progress, screenshots and the multi-camera view. Implementers must provide every method,
 * so hosts that care about a few callbacks still write the rest as empty bodies.
 */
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
 * Callbacks raised by a PlayerController for user actions and playback state. Every method except
 * onShotVideo and onMultiCameraClicked receives the originating view, so one listener can serve
 * several players.
 */
public interface PlayerUiListener {
    /**
     * Takes only the controller, so it signals the attachment with no further data.
     */
    void onControllerAttached(PlayerController playerView);

    void onStateFlagChanged(PlayerController playerView, StateFlagInfo stateFlagInfo);

    void onVideoLoaded(PlayerController playerView, VideoInfo videoInfo);

    void onDefinitionChanged(PlayerController playerView, VideoDefinition definition);

    void onScreenShot(PlayerController playerView, ScreenShotEvent evt);

    void onAction(PlayerController playerView, Action action);

    void onCoverItemClicked(PlayerController playerView, CoverItemData coverItemData);

    void onGiftClicked(PlayerController playerView, LiveGiftItem giftItem);

    /**
     * gold is a long, so the amount passed is not limited to the int range.
     */
    void onGiftSent(PlayerController playerView, LiveGiftItem giftItem, ActorInfo userInfo, long gold);

    void onVideoItemClicked(PlayerController playerView, VideoItemData videoItemData);

    void onTextChanged(PlayerController playerView, String text);

    void onFlagChanged(PlayerController playerView, boolean flag);

    void onShotVideo(ShotVideoData shotVideoData);

    /**
     * The only callback that returns a value, so the controller can act on the listener's boolean
     * answer for the given int.
     */
    boolean onIntegerRequest(PlayerController playerView, int value);

    void onPlayerReset(PlayerController playerView);

    /**
     * Progress arrives as a plain int with no unit given in this interface.
     */
    void onProgressChanged(PlayerController playerView, int value);
    void onVideoSwitched(PlayerController playerView, VideoInfo videoInfo);
    void onVideoItemSelected(PlayerController playerView, VideoItemData videoItemData);

    void onPlayerPaused(PlayerController playerView);

    void onVideoLoading(PlayerController playerView, VideoInfo videoInfo);

    void onPlayerResumed(PlayerController playerView);

    void onPlayerDestroyed(PlayerController playerView);

    /**
     * Receives the clicked View rather than the PlayerController.
     */
    void onMultiCameraClicked(View view);
}
