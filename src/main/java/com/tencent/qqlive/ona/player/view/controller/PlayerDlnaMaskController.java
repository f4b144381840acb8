/*
 * Drives the DLNA mask overlay from player events and turns mask actions back into events.
 * onUIEvent is skipped until the view is bound; after that it shows, hides or updates
 * PlayerDlnaMaskView. The DlnaActionCallback methods post connect, disconnect and refresh events.
 * getHostActivity lends the controller's activity to the view.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.DlnaActionCallback;
import com.tencent.qqlive.ona.player.view.PlayerDlnaMaskView;

/**
 * 播放器dlna管理器
 * 
 */
public class PlayerDlnaMaskController extends UIController implements DlnaActionCallback {
	private PlayerDlnaMaskView maskView;

	public PlayerDlnaMaskController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int uiType) {
		super(context, playerInfo, eventProxy, uiType);
	}

	@Override
	public void initView(int holderId, View parent) {
		// The holder must be a PlayerDlnaMaskView; it receives this as its callback and the shared
		// player info.
		maskView = (PlayerDlnaMaskView) parent.findViewById(holderId);
		maskView.setMaskListener(this);
		maskView.setPlayerInfo(mPlayerInfo);
	}

	@Override
	public void onUIEvent(Event event) {
		if (!isViewInited()) {
			return;
		}
		switch (event.getCode()) {
		case 30404:
			maskView.showMask();
			break;
		case 30407:
			// The 30407 payload is an Integer state. onRefresh below posts this same code with
			// value 1.
			int state = (Integer) event.getData();
			maskView.onPlayStateChanged(state);
			break;
		case 30405:
			maskView.showProgressMask();
			break;
		case 10015: {
			boolean isSmallMode = (Boolean) event.getData();
			maskView.setSmallMode(isSmallMode);
			// Switching small mode also hides any mask that was showing.
			maskView.hideMask();
		}
			break;
		case 20003:
			// The Boolean payload is passed straight through as the hidden flag.
			Boolean visible = (Boolean) event.getData();
			maskView.setHidden(visible);
			break;
		default:
			break;
		}
	}

	@Override
	public void onConnect() {
		if (mEventProxy != null) {
			// Connect, disconnect and refresh each send one event with no other side effects, and
			// only when a dispatcher exists.
			mEventProxy.dispatchEvent(Event.create(30406));
		}
	}

	@Override
	public void onDisconnect() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(30400));
		}
	}

	@Override
	public void onRefresh() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(30407, 1));
		}
	}

	@Override
	public Activity getHostActivity() {
		// Lets the mask view reach the activity without holding its own context.
		return getActivity();
	}

}
