/*
 * Connects the DLNA casting view and the player's event bus in both directions. Incoming UI events
 * are ignored until the view is bound. Otherwise each code is mapped onto a PlayerDlnaView update,
 * such as cast info, device name, small mode, bullet comments or cast state. User actions reported
 * through DlnaViewListener go back out as events on the dispatcher. Changing device opens the
 * device list screen and leaves a static callback there, which later posts event 30402 with
 * payload 1.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.qqlive.dlna.DlnaDeviceListActivity;
import com.tencent.qqlive.dlna.DlnaEventListener;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.player.VideoInfo;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.view.DlnaViewListener;
import com.tencent.qqlive.ona.player.view.PlayerDlnaView;

/**
 * 播放器dlna管理器
 * 
 */
public class PlayerDlnaController extends UIController implements DlnaViewListener {

	/**
	 * Kept alongside the inherited player info and read only on event 401, to restore the stored
	 * cast info.
	 */
	private PlayerInfo playerInfo;
	private PlayerDlnaView dlnaView;

	public PlayerDlnaController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, int uiType) {
		super(context, playerInfo, eventProxy, uiType);
		this.playerInfo = playerInfo;
	}

	@Override
	public void initView(int holderId, View parent) {
		// The holder must be a PlayerDlnaView; registering this as its listener routes the view's
		// actions to the on* methods below.
		dlnaView = (PlayerDlnaView) parent.findViewById(holderId);
		dlnaView.setViewListener(this);
	}

	@Override
	public void onUIEvent(Event event) {
		if (!isViewInited()) {
			return;
		}
		switch (event.getCode()) {
		// Event 10702 takes the same path as the view's own change-device action.
		case 10702:
			onChangeDevice();
			break;
		case 10006:
			dlnaView.updateChangeDeviceVisibility();
			break;
		case 10007:
			dlnaView.hideLandChangeDevice();
			break;
		// Both codes carry a VideoInfo payload; any other payload type throws ClassCastException
		// on the cast.
		case 20000:
		case 20012:
			dlnaView.setPlayerHost((VideoInfo) event.getData());
			break;
		case 10010: {
			VideoDefinition definition = (VideoDefinition) event.getData();
			dlnaView.setCastInfo(definition);
		}
			break;
		case 401:
			// Cast info is re-applied only when both the player info and its cast info exist, so
			// this branch never hands the view a null.
			if (playerInfo != null && playerInfo.getCastInfo() != null) {
				dlnaView.setCastInfo(playerInfo.getCastInfo());
			}
			break;
		case 10015: {
			// The Boolean payload is unboxed here, so a null payload would throw
			// NullPointerException.
			boolean isSmallMode = (Boolean) event.getData();
			dlnaView.setSmallMode(isSmallMode);
		}
			break;
		case 20015:
			dlnaView.setCastDeviceName((String) event.getData());
			break;
		case 30102: {
			dlnaView.setBulletCommentEnabled(true);
			break;
		}
		case 30103: {
			dlnaView.setBulletCommentEnabled(false);
			break;
		}
		case 30401: {
			int playState = (Integer) event.getData();
			dlnaView.onCastStateChanged(playState);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRetry() {
		if (mEventProxy != null) {
			// Retry and the device-list callback both send 30402, told apart by payload 4 versus
			// 1.
			mEventProxy.dispatchEvent(Event.create(30402, 4));
		}
	}

	@Override
	public void onConnected() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10018));
		}
	}

	@Override
	public void onChangeDefinition() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10701));
		}
	}

	@Override
	public void onConnecting() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10025));
		}
	}

	@Override
	public void onWriteBulletComment() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(30105));
		}
	}

	@Override
	public void onChangeDevice() {
		// Returns early without a live activity, so no screen opens and no callback is registered.
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		Intent intent = new Intent();
		intent.setClass(activity, DlnaDeviceListActivity.class);
		intent.putExtra("from_type", 1);
		// The static callback is assigned after the activity starts, and each call replaces the
		// previous listener. The anonymous class keeps a reference to this controller for as long
		// as it stays registered.
		activity.startActivity(intent);

		// 设备列表页的回调接口
		DlnaDeviceListActivity.callback = new DlnaEventListener() {

			@Override
			public void onEvent() {
				if (mEventProxy != null) {
					// mEventProxy is read when the device list fires the callback, not when it was
					// registered.
					mEventProxy.dispatchEvent(Event.create(30402, 1));
				}
			}

		};
	}

	@Override
	public void onQuit() {
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(30403, true));
		}

	}

}
