/*
 * Drives the player's center view. It shows or hides LWPlayerCenterView in response to player
 * events, forwards recording and screenshot states to it, and dispatches follow-up events on
 * bullet-comment toggles and on the view's own action callback. The only state it keeps is the
 * VideoInfo from event 20000, which event 10031 uses to decide whether recording is enabled.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.LWPlayerCenterView;
import com.tencent.qqlive.ona.player.view.PlayerSimpleCallback;
import com.tencent.tvoem.R;

public class CenterViewController extends UIController implements PlayerSimpleCallback {

    private LWPlayerCenterView centerView;
    /**
     * Set by event 20000 and read only by event 10031. While it is null, recording stays disabled.
     */
    private VideoInfo currentPlayer;

    public CenterViewController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy,
            int ownerId) {
        super(context, playerInfo, eventProxy, ownerId);
    }

    @Override
    public void initView(int viewId, View view) {
        centerView = (LWPlayerCenterView) view.findViewById(viewId);
        centerView.setListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
        case 1:
            if (mEventProxy != null) {
                // Sends two child views of the center view as an array, screen tips first and
                // video tips second.
                mEventProxy.dispatchEvent(Event.create(10505,
                        new View[] {
                                centerView.findViewById(R.id.screen_tips),
                                centerView.findViewById(R.id.video_tips)
                        }));
            }
            break;
        case 12:
            centerView.setVisibility(View.GONE);
            break;
        case 10006:
            // The view is shown only for the Large show type, while not casting, and when player
            // info exists and is not locked. Any other show type hides it.
            if ((PlayerControllerController.ShowType) event.getData() == PlayerControllerController.ShowType.Large
                    && !isCastMode() && mPlayerInfo != null && !mPlayerInfo.isControllerLocked()) {
                centerView.setVisibility(View.VISIBLE);
            } else {
                centerView.setVisibility(View.GONE);
            }
            break;
        case 10007:
            centerView.setVisibility(View.GONE);
            break;
        case 10015:
            centerView.cancelTipsCallbacks();
            break;
        case 10031:
            // The config lookup defaults to 1, so screenshots are allowed unless the config sets
            // another value. Recording is enabled only when three things hold: a video is known,
            // it allows sharing, and the config allows it.
            boolean shouldEnableScreenShot = AppConfig
                    .getConfig("circle_media_player_sreenshot_video", 1) == 1;
            if (currentPlayer == null || !currentPlayer.isShareEnabled()
                    || !shouldEnableScreenShot) {
                centerView.setRecordingState(false);
            } else {
                centerView.setRecordingState(true);
            }
            break;
        case 10032:
            centerView.showScreenShotOnly();
            break;
        case 10034:
            centerView.setVisibility(View.GONE);
            break;
        case 10035:
            centerView.resetToIdle();
            break;
        case 20000:
            currentPlayer = (VideoInfo) event.getData();
            break;
        case 20003:
            centerView.hideBulletComment();
            centerView.cancelTipsCallbacks();
            break;
        case 30102:
            // Both bullet-comment cases dispatch event 10013 after updating the view.
            centerView.showBulletCommentIfNetwork();
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10013));
            }
            break;
        case 30103:
            centerView.hideBulletComment();
            if (mEventProxy != null) {
                mEventProxy.dispatchEvent(Event.create(10013));
            }
            break;
        case 30408:
            centerView.setVisibility(View.GONE);
            break;
        case 31000:
            // Record states 2 to 5 are passed to the view as they are. Codes 31004 and 31005 share
            // state 5.
            centerView.onRecordStateChanged(2, mPlayerInfo);
            break;
        case 31001:
            centerView.showShotTips();
            centerView.onRecordStateChanged(4, mPlayerInfo);
            break;
        case 31002:
            centerView.showShotEnd();
            break;
        case 31003:
            centerView.onRecordStateChanged(3, mPlayerInfo);
            break;
        case 31004:
        case 31005:
            centerView.onRecordStateChanged(5, mPlayerInfo);
            break;
        case 31010:
            centerView.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }

    @Override
    public void onAction() {
        if (mEventProxy != null) {
            mEventProxy.dispatchEvent(Event.create(30105));
        }
    }

    /**
     * Missing player info counts as not casting.
     */
    public boolean isCastMode() {
        return mPlayerInfo == null ? false : mPlayerInfo.isCasting();
    }
}
