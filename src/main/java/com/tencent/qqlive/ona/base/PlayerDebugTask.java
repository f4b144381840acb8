package com.tencent.qqlive.ona.base;

import com.tencent.qqlive.mediaplayer.api.TVK_SDKMgr;
import com.tencent.qqlive.ona.utils.AppLog;

final class PlayerDebugTask
	implements Runnable {
	/**
	 * Reads the file log switch at the moment the task runs.
	 */
	@Override
	public void run() {
		/* Player debugging follows the file log switch. */
		TVK_SDKMgr.setDebugEnable(AppLog.isFileLogEnabled());
	}
}
