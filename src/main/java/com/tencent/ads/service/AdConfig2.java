/*
 * Holds process-wide ad settings in one lazily created instance that other classes read and write
 * through getters and setters. Integer settings start at -99, which readers such as
 * AdService.checkFrequency and getRequestTimeout treat as "not set", skipping the check or using a
 * default instead. Some setters do not touch this object's fields: setAdListConfig hands the list
 * to AdSessionState, and setChidAndLog writes to AdSetting, so getChid does not see that value.
 */
package com.tencent.ads.service;

import android.text.TextUtils;

import com.tencent.ads.utility.AdLog;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.view.AdServiceApi;

import java.util.List;

public class AdConfig2 {

	/**
	 * Created on the first getInstance call and null until then.
	 */
	private static AdConfig2 INSTANCE = null;

	private AdServiceApi playerHost;

	/**
	 * Seconds between ad plays; checkFrequency multiplies it by 1000 and compares it with the
	 * milliseconds since the last play.
	 */
	private int minAdInterval = -99;
	/**
	 * Daily cap compared in checkFrequency against PlayedAdStore's count for today; -99 disables
	 * the cap.
	 */
	private int maxAdFrequency = -99;
	private int adFrequencyPerDay = -99;
	private int adTimeout = -99;
	private String chid = "";
	private boolean adEnabled = true;
	private int playedLimit = -99;
	private int playMode = 1;

	private int breakCount = -99;

	private int ivbCount = -99;

	/**
	 * Read by AdService.getRequestTimeout as the request time limit in seconds; -99 falls back to
	 * AdConfig's total timeout.
	 */
	private int retryCount = -99;

	private boolean preloadEnabled = true;

	private boolean operatingClosed = false;

	private boolean cellularAllowed = false;

	/**
	 * Consulted by AdService.checkPlayMode for play mode 2 requests whose offline status is 1, or
	 * whose status is not 2 when the request enables offline.
	 */
	private boolean offlineEnabled = true;

	private boolean selectorEnabled = true;
	private boolean debugEnabled = false;

	private String deviceId = null;

	private AdConfig2() {
	}

	/**
	 * Synchronized so that two threads calling at once cannot each create an instance.
	 */
	public synchronized static AdConfig2 getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AdConfig2();
		}
		return INSTANCE;
	}

	public int getMinAdInterval() {
		return minAdInterval;
	}

	public void setMinAdInterval(int interval) {
		this.minAdInterval = interval;
	}

	public int getMaxAdFrequency() {
		return maxAdFrequency;
	}

	public void setMaxAdFrequency(int frequency) {
		this.maxAdFrequency = frequency;
	}

	public int getAdFrequencyPerDay() {
		return adFrequencyPerDay;
	}

	public void setAdFrequencyPerDay(int time) {
		this.adFrequencyPerDay = time;
	}

	public int getAdTimeout() {
		return adTimeout;
	}

	public void setAdTimeout(int timeout) {
		this.adTimeout = timeout;
	}

	public String getChid() {
		return chid;
	}

	public void setChid(String chid) {
		// Null or empty input is ignored, so the previous channel id stays in place; it starts as
		// "".
		if (!TextUtils.isEmpty(chid)) {
			this.chid = chid;
		}
	}

	public boolean isAdEnabled() {
		return adEnabled;
	}

	public void setAdEnabled(boolean enabled) {
		this.adEnabled = enabled;
	}

	public int getPlayedLimit() {
		return playedLimit;
	}

	public void setPlayedLimit(int playedLimit) {
		this.playedLimit = playedLimit;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getBreakCount() {
		return breakCount;
	}

	public void setBreakCount(int count) {
		breakCount = count;
	}

	public int getIvbCount() {
		return ivbCount;
	}

	public void setIvbCount(int count) {
		ivbCount = count;
	}

	public void setAdListConfig(List<String> adList, boolean hasAdList) {
		// Stored in the session singleton, not in this object, and both arguments replace what was
		// there before.
		AdSessionState.getInstance().setAdList(adList, hasAdList);
	}

	public boolean isPreloadEnabled() {
		return preloadEnabled;
	}

	public void setPreloadEnabled(boolean enabled) {
		this.preloadEnabled = enabled;
	}

	public boolean isOperatingClosed() {
		return operatingClosed;
	}

	public void setOperatingClosed(boolean closed) {
		this.operatingClosed = closed;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int count) {
		retryCount = count;
	}

	public boolean isOfflineEnabled() {
		return offlineEnabled;
	}

	public void setOfflineEnabled(boolean enabled) {
		offlineEnabled = enabled;
	}

	public boolean isSelectorEnabled() {
		return selectorEnabled;
	}

	public void setSelectorEnabled(boolean enabled) {
		this.selectorEnabled = enabled;
	}

	public void setPlayerHost(AdServiceApi playerHost2) {
		this.playerHost = playerHost2;
	}

	public AdServiceApi getPlayerHost() {
		return playerHost;
	}

	/**
	 * 配置 chid 并打印 log
	 * 
	 * @param value
	 */
	public void setChidAndLog(String value) {
		// Goes to AdSetting rather than the chid field, so getChid still returns what setChid last
		// stored.
		AdSetting.setChid(value);
		AdLog.d("set chid: " + value);
	}

	// 空实现
	public void setFlags(boolean enableTest, boolean enableGetAd2,
			boolean enableIvb, boolean enableMidAd, boolean enableGvb2,
			boolean enableMid2) {
	}

	// 空实现
	public void setFlag(boolean flag) {
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
