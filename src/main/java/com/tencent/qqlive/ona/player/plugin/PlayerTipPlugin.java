package com.tencent.qqlive.ona.player.plugin;

import android.content.Context;

import com.tencent.qqlive.ona.player.BasePlayerController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;

/**
 * Keeps the player's tips in step with the host: a player the host muted (event 20102) gives no
 * "voice off" tip when it starts.
 */
public class PlayerTipPlugin extends BasePlayerController {

    public PlayerTipPlugin(Context context, PlayerInfo playerInfo, EventDispatcher eventDispatcher) {
        super(context, playerInfo, eventDispatcher);
    }

    @Override
    public boolean onEvent(Event event) {
        if (event.getCode() == 20102 && event.getData() instanceof Boolean && mPlayerInfo != null) {
            mPlayerInfo.setMuted((Boolean) event.getData());
        }
        return false;
    }
}
