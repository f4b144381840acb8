package com.tencent.qqlive.ona.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Registered for connectivity changes: each one makes NetworkUtils detect the network again,
 * which tells the NetworkListeners what changed.
 */
public class NetworkMonitorReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkUtils.refreshNetwork();
		}
	}
}
