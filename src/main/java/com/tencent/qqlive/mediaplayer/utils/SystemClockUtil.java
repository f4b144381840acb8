package com.tencent.qqlive.mediaplayer.utils;

import android.os.SystemClock;

/**
 * A stopwatch on the time since boot, which does not jump when the wall clock is set.
 */
public class SystemClockUtil {

	private long mStart = SystemClock.elapsedRealtime();

	public void reStart() {
		mStart = SystemClock.elapsedRealtime();
	}

	public long getTimeInMs() {
		return SystemClock.elapsedRealtime() - mStart;
	}
}
