package com.tencent.ads.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.ads.utility.AppEnv;

/** Tells the ad view's rich media page the network status whenever connectivity changes. */
class ConnectionChangeReceiver extends BroadcastReceiver {
	private final AdView owner;

	ConnectionChangeReceiver(AdView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (owner.richMediaView != null) {
			owner.richMediaView.onNetworkStatusChange(AppEnv.getNetStatus());
		}
	}
}
