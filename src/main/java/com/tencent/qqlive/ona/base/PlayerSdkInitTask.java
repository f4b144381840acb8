/*
 * Gives the player SDK the cached login user id as its GUID and installs PlayerLogBridge so SDK
 * logs reach AppLog.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.ona.player.component.LoginIdCache;

final class PlayerSdkInitTask
	implements Runnable {
	@Override
	public void run() {
		TVK_SDKMgr.setGuid(LoginIdCache.getUserId());
		TVK_SDKMgr.setOnLogListener(new PlayerLogBridge(this));
	}
}
