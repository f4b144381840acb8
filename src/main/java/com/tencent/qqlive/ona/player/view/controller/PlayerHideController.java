/*
 * Toggles PlayerHideView in step with events: it is hidden on 10006 and shown on 10007. Unlike its
 * sibling controllers, onUIEvent does not check isViewInited, so initView must run before either
 * code arrives.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.PlayerHideView;

/**
 * 编码层UI事件传递UI层次，负责把各种UI事件传递给PlayerHideView处理
 * 
 */
public class PlayerHideController extends UIController {

	private PlayerHideView hideView;

	public PlayerHideController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int uiType) {
		super(context, playerInfo, eventProxy, uiType);
	}

	@Override
	public void initView(int holderId, View parent) {
		// The holder must be a PlayerHideView, or the cast throws.
		hideView = (PlayerHideView) parent.findViewById(holderId);
	}

	@Override
	public void onUIEvent(Event event) {
		switch (event.getCode()) {
		case 10006:
			hideView.setVisibility(View.GONE);
			break;
		case 10007:
			hideView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
