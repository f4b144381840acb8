/*
 * Persists ad play history in two SharedPreferences files: one holds today's play count, the last
 * play time and the selector-disabled time, and the other holds a timestamp for each ad id. The
 * single instance is created on the first getInstance call, which opens both files and drops
 * per-ad entries older than a day. AdService.checkFrequency reads the count and the last play time
 * from here.
 */
package com.tencent.ads.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ads.utility.AdUtils;

import java.util.Map;

public class PlayedAdStore {

	private static PlayedAdStore INSTANCE = null;

	private SharedPreferences configPrefs;
	private SharedPreferences playedPrefs;

	private PlayedAdStore() {
	}

	public synchronized static PlayedAdStore getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new PlayedAdStore();
			INSTANCE.init();
		}
		return INSTANCE;
	}

	private void init() {
		// AdUtils.CONTEXT must be set before the first getInstance call, because a null context
		// fails here.
		Context context = AdUtils.CONTEXT;
		configPrefs = context.getSharedPreferences(
				"ads.service.AppConfiguration", 0);
		playedPrefs = context.getSharedPreferences(
				"ads.service.PlayedAdList", 0);

		// 移除过期数据
		try {
			// Failures during cleanup are ignored so that construction still completes; a failure
			// stops the loop before the commit, so no removal is saved.
			removeExpired();
		} catch (Exception e) {
		}
	}

	/**
	 * 移除超过一天的数据
	 */
	@SuppressWarnings("unchecked")
	private void removeExpired() {
		Map<String, Object> map = (Map<String, Object>) playedPrefs.getAll();
		SharedPreferences.Editor editor = playedPrefs.edit();
		long now = System.currentTimeMillis();

		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key = entry.getKey();
			// Every value is read as a Long, and entries older than 86400000 ms (24 hours) are
			// removed in one commit.
			Long time = (Long) entry.getValue();
			long timespan = now - time;
			if (timespan > 86400000L) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	private void savePlayedAmount(int amount) {
		SharedPreferences.Editor editor = configPrefs.edit();
		editor.putInt("ad_played_amount", amount);
		editor.commit();
	}

	public long getPlayedTime(long adId) {
		if (playedPrefs.contains(String.valueOf(adId))) {
			long lastUpdateTime = playedPrefs.getLong(String.valueOf(adId), 0);
			return lastUpdateTime;
		}
		// 0 means the ad has no stored time.
		return 0;
	}

	public synchronized void savePlayedTime(long adId) {
		SharedPreferences.Editor editor = playedPrefs.edit();
		editor.putLong(String.valueOf(adId), System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 返回今日已播放的广告数量
	 * 
	 * @return 广告数量
	 */
	public int getPlayedAmount() {
		int playedAmount = 0;
		long lastTime = getLastPlayedTime();
		long now = System.currentTimeMillis();

		// 不是同一天，重置广告数量
		if (!AdUtils.isSameDay(lastTime, now)) {
			savePlayedAmount(0);
		} else {
			// 同一天，读取广告数量
			playedAmount = configPrefs.getInt("ad_played_amount", 0);
		}
		return playedAmount;
	}

	/**
	 * 广告片头播完，+1
	 */
	public synchronized void incrementPlayedAmount() {
		// Skipped while the session's ad is marked finished, so the count does not grow then.
		if (!AdSessionState.getInstance().isAdFinished()) {
			int amount = getPlayedAmount() + 1;
			savePlayedAmount(amount);
		}
	}

	public long getLastPlayedTime() {
		return configPrefs.getLong("ad_played_last_time", 0);
	}

	public synchronized void saveLastPlayedTime() {
		SharedPreferences.Editor editor = configPrefs.edit();
		editor.putLong("ad_played_last_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 广告智能选取是否暂时禁用（禁用后一周内）
	 * 
	 * @return true暂时禁用, false广告选取
	 */
	public boolean isSelectorDisabled() {
		long now = System.currentTimeMillis();
		long lastTime = configPrefs.getLong(
				"adselector_disabled_time", 0);
		// True within 604800000 ms (7 days) of the saved time. With no saved time, 0 is used and
		// the gap is far over 7 days, so the result is false; a saved time in the future gives a
		// negative gap and also false.
		if (now - lastTime >= 0 && now - lastTime <= 604800000L) {
			return true;
		}
		return false;
	}

	/**
	 * 保存广告智能选取暂时禁用的开始时间
	 */
	public synchronized void saveSelectorDisabledTime() {
		SharedPreferences.Editor editor = configPrefs.edit();
		editor.putLong("adselector_disabled_time",
				System.currentTimeMillis());
		editor.commit();
	}

}
