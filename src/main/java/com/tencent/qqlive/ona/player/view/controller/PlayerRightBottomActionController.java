/*
 * Binds one action view in the HotSpot screen layer. Video info events either hide the view or
 * hand it a page key and action. A click on the view reports the stored action's URL and runs that
 * action.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerRightBottomActionView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ToastUtils;

/**
 * 热点播放器的右下角Action
 */
public class PlayerRightBottomActionController extends UIController implements View.OnClickListener {

    private PlayerRightBottomActionView actionView;

    public PlayerRightBottomActionController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int id) {
        super(context, playerInfo, eventProxy, id);
    }

    @Override
    public void initView(int viewId, View parentView) {
        // The id must resolve to a PlayerRightBottomActionView or the cast throws
        // ClassCastException. If the view is missing, actionView is null and the next line throws
        // NullPointerException.
        actionView = (PlayerRightBottomActionView) parentView.findViewById(viewId);
        actionView.setOnClickListener(this);
    }

    @Override
    public void onUIEvent(Event event) {
        switch (event.getCode()) {
            // Event 20000 carries a VideoInfo. An empty or null page key hides the view; otherwise
            // the key and action go to the view. Nothing in this class sets the view visible again
            // itself.
            case 20000:
                VideoInfo videoInfo = (VideoInfo) event.getData();
                if (TextUtils.isEmpty(videoInfo.getPageKey())) {
                    actionView.setVisibility(View.GONE);
                } else {
                    actionView.setAction(videoInfo.getPageKey(), videoInfo.getAction());
                }
                break;
            // Event 20003 hides the view whatever its current state.
            case 20003:
                actionView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Action action = actionView.getAction();
        Activity activity = getActivity();
        // All three checks must pass: a non-null action, a non-empty URL and an Activity. The
        // click is reported with the URL before the action is run.
        if (action != null && !TextUtils.isEmpty(action.url) && activity != null) {
            MTAReport.reportUserEvent("hollywood_player_right_bottom_action_click", "click_action", action.url);
            ActionManager.doAction(action, activity);
        } else if (AppLog.isFileLogEnabled() && action != null) {
            ToastUtils.showLong("action:" + action.url);
        }
    }

}
