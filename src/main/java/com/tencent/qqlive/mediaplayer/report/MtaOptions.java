package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.logic.PlayerStrategy;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatSpecifyReportedInfo;

/**
 * The player's own statistics identity: its events are reported under the player SDK's app
 * key and version, apart from the app's.
 */
public class MtaOptions {

	private static StatSpecifyReportedInfo mSpecifInfo = null;

	public static synchronized void initMTAConfig(Context context, boolean isDebug) {
		StatConfig.setDebugEnable(isDebug);
		getMtaSpecifInfo();
	}

	public static synchronized StatSpecifyReportedInfo getMtaSpecifInfo() {
		if (mSpecifInfo == null) {
			mSpecifInfo = new StatSpecifyReportedInfo();
			mSpecifInfo.setAppKey(PlayerStrategy.getAppKey());
			mSpecifInfo.setVersion(PlayerStrategy.getPlayerVersion());
		}
		return mSpecifInfo;
	}
}
