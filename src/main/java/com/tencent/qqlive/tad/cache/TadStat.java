/*
 * Counts, per ad id, how often each ad has been shown and pinged, in the private SharedPreferences
 * file "com.tencent.tad.stat", and wipes the whole file when a new day begins. The day check runs
 * only inside getAdShowTimes, so every call that reads or updates the show count first clears
 * stale data and then stamps the update time. Each stored show count uses the oid as its key, and
 * its ping count uses the oid with "pinged" appended. It is a lazily built singleton that reads
 * TadUtil.CONTEXT on first use.
 */
package com.tencent.qqlive.tad.cache;

import android.content.SharedPreferences;

import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;

public class TadStat {

	private static final String TAG = "TadStat";
	/**
	 * Created with init() inside the synchronized getInstance, so TadUtil.CONTEXT must be set
	 * before the first call.
	 */
	private static TadStat mAdStat = null;
	private SharedPreferences mPreferences;

	// SP中存储每条广告当天的播放次数(oid->count)
	// 与oid同时存在,当前集未pv时的上报oid次数
	private static final String PINGED = "pinged";
	private static final String LAST_UPDATE_TIME = "last_update_time";

	private TadStat() {
	}

	public static synchronized TadStat getInstance() {
		if (mAdStat == null) {
			mAdStat = new TadStat();
			mAdStat.init();
		}

		return mAdStat;
	}

	private void init() {
		mPreferences = TadUtil.CONTEXT.getSharedPreferences("com.tencent.tad.stat", 0);
	}

	public boolean hasReachLimit(String oid, int maxTimes) {
		return getAdShowTimes(oid) >= maxTimes;
	}

	/**
	 * Clears everything when the last update came before the value TadUtil.getTodayTimestamp
	 * returns. It then writes the current time, so the read itself counts as an update. Clearing
	 * must come first, since clear() would also remove the fresh timestamp.
	 */
	public int getAdShowTimes(String oid) {
		int showTimes = 0;

		if (!isToday()) {
			clearStatSp();
		}
		setLastUpdatetime();

		if (mPreferences.contains(oid)) {
			showTimes = mPreferences.getInt(oid, 0);
		}

		return showTimes;
	}

	private int getAdPingedTimes(String oid) {
		return mPreferences.getInt(oid + PINGED, 0);
	}

	/**
	 * Adds one to the ping counter without the day check; the counter is only reset by
	 * resetAdShowTimes or by the daily wipe.
	 */
	public void setAdPingedTimes(String oid) {
		int adPingedTimes = getAdPingedTimes(oid);
		mPreferences.edit().putInt(oid + PINGED, adPingedTimes + 1).commit();

	}

	public void setAdShowTimes(String oid) {
		int showTimes = getAdShowTimes(oid) + 1;

		TLog.d(TAG, "setAdShowTimes oid: " + oid + " times: " + showTimes);

		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(oid, showTimes);
		editor.commit();
	}

	/**
	 * Subtracts the pings from the show count and zeroes the ping counter, e.g. 5 shows and 2
	 * pings leave 3 shows and 0 pings.
	 */
	public void resetAdShowTimes(String oid) {
		SharedPreferences.Editor editor = mPreferences.edit();

		int adShowTimes = getAdShowTimes(oid);
		int adPingedTimes = getAdPingedTimes(oid);

		TLog.d(TAG, "resetAdShowTimes oid: " + oid + adShowTimes + "-" + adPingedTimes);

		editor.putInt(oid, adShowTimes - adPingedTimes);
		editor.putInt(oid + PINGED, 0);
		editor.commit();
	}

	private long getLastUpdateTime() {
		return mPreferences.getLong(LAST_UPDATE_TIME, 0);
	}

	private void setLastUpdatetime() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(LAST_UPDATE_TIME, System.currentTimeMillis());
		editor.commit();
	}

	private void clearStatSp() {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * True when the stored time is at or after the value from TadUtil.getTodayTimestamp. An absent
	 * key reads as 0 and so counts as a past day.
	 */
	private boolean isToday() {
		long lastUpdateTime = getLastUpdateTime();
		long todayTimestamp = TadUtil.getTodayTimestamp();
		return (lastUpdateTime >= todayTimestamp);
	}
}
