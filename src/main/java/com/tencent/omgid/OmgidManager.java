/*
 * Keeps process-wide settings (app id, key, device, Android and user ids, server host) in static
 * fields, plus one lazily created instance that owns a single-thread executor. start clears
 * properties and reports the stored ids at once. Then, if the network is available and the saved
 * request time falls on a different GMT+8 calendar day, it queues a RequestTask of type 1.
 * notifyResult is also called by RequestTask: it reads stored records of types 0 and 1, hands them
 * to the registered callback, and can save the current time so a later start on the same day skips
 * the request.
 */
package com.tencent.omgid;

import android.content.Context;
import android.text.format.Time;

import com.tencent.omgid.exception.ErrorListener;
import com.tencent.omgid.info.DeviceInfo;
import com.tencent.omgid.core.IdRecord;
import com.tencent.omgid.storage.IdStorageManager;

import java.util.Calendar;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OmgidManager {
	public static Context appContext = null;
	private ExecutorService executor = null;
	public static ErrorListener errorListener = null;
	public static ResultCallback resultCallback = null;

	private static OmgidManager instance = null;
	private static String appKey = null;
	public static String appId = null;
	public static String deviceId = null;
	public static String androidId = null;
	public static String userId = null;

	public static Properties properties = null;
	/** host[:port] of the id server */
	public static String serverHost = "id-service.example";

	public void setErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}
	
	public static Context getContext() {
		return appContext;
	}

	/**
	 * Writes the static appContext, appId and appKey, so every construction replaces the values
	 * that the static getters return.
	 */
	public OmgidManager(Context appContext, String appId, String key) {
		this.appContext = appContext.getApplicationContext();
		this.executor = Executors.newSingleThreadExecutor();
		this.appId = appId;
		this.appKey = key;
	}

	public static String getAppId() {
		return appId == null ? "" : appId;
	}

	public static String getAppKey() {
		return appKey == null ? "" : appKey;
	}

	public static String getDeviceId() {
		return deviceId == null ? "" : deviceId;
	}

	public static void setDeviceId(String deviceId) {
		OmgidManager.deviceId = deviceId;
	}

	public static String getAndroidId() {
		return androidId == null ? "" : androidId;
	}

	public static void setAndroidId(String androidId) {
		OmgidManager.androidId = androidId;
	}

	public static String getUserId() {
		return userId == null ? "" : userId;
	}

	public static void setUserId(String userId) {
		OmgidManager.userId = userId;
	}

	private synchronized static void initInstance(Context context, String appId, String key) {
		if (instance == null) {
			instance = new OmgidManager(context, appId, key);
		}
	}

	/**
	 * Only the first call's context, appId and key take effect, but deviceId, androidId and userId
	 * are overwritten on every call, null included, which the getters then turn into "".
	 */
	public static OmgidManager getInstance(Context context, String appId, String userId, String key, String deviceId, String androidId) {

		synchronized (OmgidManager.class) {
			if (instance == null) {
				initInstance(context, appId, key);
			}
		}
		setDeviceId(deviceId);
		setAndroidId(androidId);
		setUserId(userId);
		return instance;
	}

	// Compares the last saved request time with the current date in GMT+8.
	public boolean isNewDay() {
		long savedTime = IdStorageManager.getInstance(appContext).loadTime();
		Calendar savedCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		savedCalendar.setTimeInMillis(savedTime);
		int year = savedCalendar.get(Calendar.YEAR);
		int month = savedCalendar.get(Calendar.MONTH);
		int day = savedCalendar.get(Calendar.DAY_OF_MONTH);
		// Both dates are read as GMT+8 calendar fields, and Calendar.MONTH and Time.month are both
		// zero-based, so they compare directly; a save at 23:30 and a check at 00:10 the next day
		// give different days and return true.
		Time now = new Time("GMT+8");
		now.setToNow();
		int nowYear = now.year;
		int nowMonth = now.month;
		int nowDay = now.monthDay;
		if (year == nowYear && month == nowMonth && day == nowDay) {
			return false;
		}
		return true;
	}

	public void start(ResultCallback cb) {
		resultCallback = cb;
		properties = null;
		// Reports the stored ids before any network check, without saving the time, so the
		// callback fires even when offline or when no request is made today.
		notifyResult(false);
		if (!DeviceInfo.isNetworkAvailable(appContext)) {
			return;
		}
		// The executor has one thread, so tasks queued by repeated start calls run one after
		// another.
		if (isNewDay() && executor != null) {
			executor.execute(new RequestTask(appContext, 1));
		}
	}

	public static void notifyResult(boolean updateTime) {
		if (resultCallback != null) {
			// Only runs when a callback is registered; the business id is read only when an OMGID
			// record exists, and the time is saved only in that case too.
			DeviceInfo.validateId(appContext, 0);
			DeviceInfo.validateId(appContext, 1);
			IdRecord omgidRecord = IdStorageManager.getInstance(appContext).findRecord(0);
			IdRecord omgbizidRecord = IdStorageManager.getInstance(appContext).findRecord(1);
			String newOmgid = "";
			String newOmgbiz = "";
			if (omgidRecord != null) {
				newOmgid = omgidRecord.id;
				if (omgbizidRecord != null) {
					newOmgbiz = omgbizidRecord.id;
				}
				if (updateTime) {
					IdStorageManager.getInstance(appContext).saveTime(System.currentTimeMillis());
				}
			}
			// The status passed is 0 on every path, with empty strings standing for missing ids.
			resultCallback.onResult(0, newOmgid, newOmgbiz);
		}
	}

}
