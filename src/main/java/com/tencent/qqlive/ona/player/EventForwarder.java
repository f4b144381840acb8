/*
 * Sends each event the dispatcher delivers to the owning PlayerController's callback, or for two
 * lifecycle codes to its playerView. The event code picks the callback method, and the event data
 * is cast to that method's argument type. The owner's playerInfo, callback and playerView fields
 * are read again on every event, so the forwarder keeps no state of its own beyond the owner
 * reference. Four codes first set a pending DLNA cast count of 1 when the current video is paid.
 */
package com.tencent.qqlive.ona.player;

import android.view.View;

import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.LiveGiftItem;
import com.tencent.qqlive.ona.protocol.jce.ShotVideoData;
import com.tencent.qqlive.ona.protocol.jce.VideoItemData;
import com.tencent.qqlive.dlna.DlnaUtils;
import com.tencent.qqlive.ona.player.plugin.screenshot.ScreenShotEvent;

/**
 * Translates dispatcher event codes into PlayerController callback calls. Unlisted codes are ignored,
 * and false is returned for every code.
 */
class EventForwarder implements EventListener {
    /**
     * Only the reference is kept, so later changes to the owner's callback, playerInfo or view
     * take effect on the next event.
     */
    final PlayerController owner;

    EventForwarder(PlayerController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEvent(Event event) {
        // Data is cast to each code's expected type without a check, so a payload of the wrong
        // type throws ClassCastException out of onEvent.
        switch(event.getCode()) {
        case 11:
            // For a paid video with a payload, the cast count is set before any callback runs. The
            // same check is repeated for codes 10014, 10105 and 10106.
            if (owner.playerInfo != null && owner.playerInfo.isPaid()
                    && event.getData() != null) {
                DlnaUtils.setPendingCastCount(1);
            }
            // Here the callback is skipped when the payload is null, while 10014 passes a null
            // VideoInfo through.
            if (owner.callback != null && event.getData() != null) {
                owner.callback.onVideoSwitched(owner, (VideoInfo) event.getData());
            }
            break;

        case 10004:
            // Sent by the back controls (title bar, ad and pay views); the pages go back.
            if (owner.callback != null) {
                owner.callback.onControllerAttached(owner);
            }
            break;

        case 10009:
            if (owner.callback != null) {
                // The Integer payload is unboxed, so a null payload throws NullPointerException
                // whenever a callback is set.
                owner.callback.onIntegerRequest(owner, ((Integer) event.getData()).intValue());
            }
            break;

        case 10011:
            if (owner.callback != null) {
                owner.callback.onDefinitionChanged(owner, (VideoDefinition) event.getData());
            }
            break;

        case 10014:
            if (owner.playerInfo != null && owner.playerInfo.isPaid()
                    && event.getData() != null) {
                DlnaUtils.setPendingCastCount(1);
            }
            // Called even when the payload is null, since only the cast-count step checks the
            // data.
            if (owner.callback != null) {
                owner.callback.onVideoLoading(owner, (VideoInfo) event.getData());
            }
            break;

        case 10024:
            // Sent when the controller mask hides (a tap on it); the live room closes its open panel.
            if (owner.callback != null) {
                owner.callback.onPlayerDestroyed(owner);
            }
            break;

        case 10029:
            if (owner.callback != null) {
                owner.callback.onMultiCameraClicked((View) event.getData());
            }
            break;

        case 10105:
            if (owner.playerInfo != null && owner.playerInfo.isPaid()
                    && event.getData() != null) {
                DlnaUtils.setPendingCastCount(1);
            }
            if (owner.callback != null) {
                owner.callback.onVideoItemClicked(owner, (VideoItemData) event.getData());
            }
            break;

        case 10106:
            if (owner.playerInfo != null && owner.playerInfo.isPaid()
                    && event.getData() != null) {
                DlnaUtils.setPendingCastCount(1);
            }
            if (owner.callback != null) {
                owner.callback.onCoverItemClicked(owner, (CoverItemData) event.getData());
            }
            break;

        case 10109:
            if (owner.callback != null) {
                owner.callback.onVideoItemSelected(owner, (VideoItemData) event.getData());
            }
            break;

        case 10301:
            if (owner.callback != null) {
                owner.callback.onStateFlagChanged(owner, (StateFlagInfo) event.getData());
            }
            break;

        case 10303:
            // Sent on a tap on the ad's warner tip; the pages pause and open the big tips.
            if (owner.callback != null) {
                owner.callback.onPlayerResumed(owner);
            }
            break;

        case 20005:
            // Page lifecycle codes go to the video view, not to callback.
            if (owner.playerView != null) {
                owner.playerView.onResume();
            }
            break;

        case 20006:
            if (owner.playerView != null) {
                owner.playerView.onPaused();
            }
            break;

        case 20022:
            if (owner.callback != null) {
                owner.callback.onVideoLoaded(owner, (VideoInfo) event.getData());
            }
            break;

        case 30200:
            if (owner.callback != null) {
                owner.callback.onTextChanged(owner, (String) event.getData());
            }
            break;

        case 30303:
            // This payload is null-checked before use, unlike the Integer codes, so a missing flag
            // sends nothing.
            Boolean displayGiftBoard = (Boolean) event.getData();
            if (displayGiftBoard != null && owner.callback != null) {
                owner.callback.onFlagChanged(owner, displayGiftBoard.booleanValue());
            }
            break;

        case 30410:
            // Sent when a cast sets the video's pid to its stream; the live room selects that camera.
            if (owner.callback != null) {
                owner.callback.onPlayerReset(owner);
            }
            break;

        case 30501:
            ScreenShotEvent screenshotEvent = (ScreenShotEvent) event
                    .getData();
            if (screenshotEvent != null && owner.callback != null) {
                owner.callback.onScreenShot(owner, screenshotEvent);
            }
            break;

        case 30600:
            LiveGiftItem giftItem = (LiveGiftItem) event.getData();
            if (giftItem != null && owner.callback != null) {
                owner.callback.onGiftClicked(owner, giftItem);
            }
            break;

        case 30601:
            Object[] parameters = (Object[]) event.getData();
            // The payload must be a three-element array of gift item, actor and Long, in that
            // order. An array of any other length is dropped, for example two elements send
            // nothing. A null third element still throws on unboxing.
            if (parameters != null && parameters.length == 3
                    && owner.callback != null) {
                owner.callback.onGiftSent(owner, (LiveGiftItem) parameters[0],
                        (ActorInfo) parameters[1],
                        ((Long) parameters[2]).longValue());
            }
            break;

        case 30700:
            Action action = (Action) event.getData();
            if (action != null && owner.callback != null) {
                owner.callback.onAction(owner, action);
            }
            break;

        case 30900:
            if (owner.callback != null) {
                // Unboxed like code 10009, so a null payload throws when a callback is set.
                owner.callback.onProgressChanged(owner, ((Integer) event.getData()).intValue());
            }
            break;

        case 31005:
            if (owner.callback != null) {
                // Always passes null, whatever data the event carries.
                owner.callback.onShotVideo((ShotVideoData) null);
            }
            break;

        case 31006:
        // Both codes share this handler, and a null payload is dropped.
        case 31007:
            ShotVideoData data = (ShotVideoData) event.getData();
            if (data != null && owner.callback != null) {
                owner.callback.onShotVideo(data);
            }
            break;

        case 31101:
            // Sent when a payment has gone through; the detail page asks again for its VIP tips.
            if (owner.callback != null) {
                owner.callback.onPlayerPaused(owner);
            }
            break;
        }

        return false;
    }
}
