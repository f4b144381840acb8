/*
 * Routes player SDK log calls into AppLog by level; each method returns 0 after logging.
 */
package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.ona.utils.AppLog;

class PlayerLogBridge
	implements TVK_SDKMgr.OnLogListener {
	final PlayerSdkInitTask owner;

	PlayerLogBridge(PlayerSdkInitTask owner) {
		this.owner = owner;
	}

	@Override
	public int v(String tag, String msg) {
		AppLog.verbose(tag, msg);
		return 0;
	}

	@Override
	public int i(String tag, String msg) {
		AppLog.info(tag, msg);
		return 0;
	}

	/**
	 * d maps to verbose, the same as v above, not to a separate level.
	 */
	@Override
	public int d(String tag, String msg) {
		AppLog.verbose(tag, msg);
		return 0;
	}

	@Override
	public int w(String tag, String msg) {
		AppLog.warn(tag, msg);
		return 0;
	}

	@Override
	public int e(String tag, String msg) {
		AppLog.error(tag, msg);
		return 0;
	}
}
