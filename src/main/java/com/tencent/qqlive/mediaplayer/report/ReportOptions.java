package com.tencent.qqlive.mediaplayer.report;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.ThreadUtil;

/**
 * Sets up the player's reports when the SDK starts; the statistics config is set on a pool
 * thread.
 */
public class ReportOptions {

	public static void init(Context context) {
		if (context != null) {
			ThreadUtil.THREAD_POOL_EXECUTOR.execute(new MtaInitRunnable(context));
		}
	}
}
