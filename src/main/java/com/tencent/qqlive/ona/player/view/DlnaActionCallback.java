package com.tencent.qqlive.ona.player.view;

import android.app.Activity;

/**
 * The host implements this. getHostActivity supplies the Activity these actions need.
 */
public interface DlnaActionCallback {

	void onConnect();
	
	void onRefresh();
	
	void onDisconnect();
	
	Activity getHostActivity();
}
