/*
 * Shows or hides a tip view over the player according to the network and payment state, and turns
 * a tap on it into player event 10038. Codes 2, 101, 10006 and 30003 recompute visibility, and
 * code 12 always hides the tip.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import com.tencent.qqlive.ona.net.APN;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.event.Event;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.unicom.UnicomManager;

/**
 * 播放器上的提示区域<br/>
 * 流量播放提示
 * 
 */
public class PlayerTipsController extends UIController implements OnClickListener {
	private View tipView;
	/**
	 * The same PlayerInfo handed to the super constructor, kept in a field of this class.
	 */
	private PlayerInfo playerInfo;

	public PlayerTipsController(Context context, PlayerInfo info, EventDispatcher dispatcher, int resourceId) {
		super(context, info, dispatcher, resourceId);
		this.playerInfo = info;
	}

	@Override
	public void initView(int id, View view) {
		// The view is found by the controller's resource id, not by the id argument.
		tipView = view.findViewById(mResId);
		tipView.setOnClickListener(this);
	}

	@Override
	public void onUIEvent(Event event) {
		switch (event.getCode()) {
		case 2:
		case 101:
		case 10006:
		case 30003:
			refreshVisibility();
			break;
		case 12:
			tipView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Hides the tip on Wi-Fi or with no network, when checkLocalUnicomIp returns zero or less, or
	 * when UnicomManager reports it is not valid now. Otherwise the tip shows unless the player is
	 * paid. Example: a mobile network, a positive IP check, a valid state and an unpaid player
	 * give VISIBLE.
	 */
	private void refreshVisibility() {
		APN apn = NetworkUtils.getApn();
		if (apn == APN.WIFI || apn == APN.NO_NETWORK || UnicomManager.getInstance().checkLocalUnicomIp() <= 0 || !UnicomManager.getInstance().isValidNow()) {
			tipView.setVisibility(View.GONE);
			return;
		}
		if (playerInfo != null && playerInfo.isPaid()) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored when no event proxy is set.
		if (mEventProxy != null) {
			mEventProxy.dispatchEvent(Event.create(10038));
		}
	}
}
