package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.extras.ScreenShotHelper;

/**
 * Turns the host's screenshot request (event 30302) into a shot (event 30500, taken by
 * ScreenShotController) once the video is on screen; before that there is no frame to take.
 */
public class ScreenShotButtonPlugin extends BasePlayerController {

    public ScreenShotButtonPlugin(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher,
            View playerLayout, ScreenShotHelper helper) {
        super(context, playerInfo, eventDispatcher);
    }

    @Override
    public boolean onEvent(Event event) {
        if (event.getCode() == 30302 && mEventProxy != null && mPlayerInfo != null
                && mPlayerInfo.isVideoPrepared() && !mPlayerInfo.isAdPlaying()) {
            mEventProxy.dispatchEvent(Event.create(30500));
        }
        return false;
    }
}
