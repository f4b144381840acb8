/*
 * Turns the record lists produced by the database reader into JSON strings for upload. Each public
 * list builder returns null for a null or empty input; otherwise it builds an object with a "head"
 * of device and app details and a "body" built by a matching private helper. Errors are logged
 * rather than thrown, so a payload may come back with fewer entries or keys than were given. The
 * body for app logs and page visits is an object grouping bodies into arrays by record type; the
 * other bodies are arrays with one object per record.
 */
package com.oppo.statistics.json;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.oppo.config.Environment2;
import com.oppo.statistics.record.ActionRecord;
import com.oppo.statistics.record.AppLogRecord;
import com.oppo.statistics.record.ClientConfigInfo;
import com.oppo.statistics.record.DownloadActionRecord;
import com.oppo.statistics.record.ExceptionRecord;
import com.oppo.statistics.record.PageVisitRecord;
import com.oppo.statistics.record.SpecialAppStartRecord;
import com.oppo.statistics.record.StringPair;
import com.oppo.stats.AppInfo2;
import com.oppo.stats.DeviceInfo;
import com.oppo.stats.Logger;
import com.oppo.stats.NetworkUtil;
import com.oppo.stats.SsoidProvider;
import com.oppo.stats.TimeFormatter;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticsJsonBuilder {
	private static final String TAG = "NearMeStatistics";

	/**
	 * Handles a single record rather than a list, so null is the only rejected input. The head
	 * comes from buildSpecialHead and the body is a one-element array.
	 */
	public static String buildSpecialAppStartJson(Context context, SpecialAppStartRecord record) {
		
		if(record == null)
		{
			return null;
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("head", buildSpecialHead(context, record));
			jsonObject.put("body", buildSsoArray(record));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		// Any exception while filling the object is only logged, so the string returned may lack
		// the head or body key.
		return jsonObject.toString();
		
	}

	

	/**
	 * Elements must be ExceptionRecord; the body holds one object per record in list order.
	 */
	public static String buildExceptionJson(Context context, LinkedList exceptions) {
		if (exceptions == null || exceptions.isEmpty()) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("head", buildCommonHead(context));
			jsonObject.put("body", exceptionArray(exceptions));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject.toString();

	}

	public static String buildAppStartJson(Context context, List stringPairs) {
		if (stringPairs == null || stringPairs.isEmpty()) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("head", buildCommonHead(context));
			jsonObject.put("body", appStartArray(stringPairs));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject.toString();
	}

	/**
	 * Has no null check on info, and only JSONException is caught, so a null argument raises a
	 * NullPointerException to the caller.
	 */
	public static String buildConfigJson(ClientConfigInfo info) {
		JSONObject object = new JSONObject();
		try {
			object.put("configMd5", info.getConfigMd5());
			object.put("imei", info.getDeviceId());
			object.put("appKey", info.getAppKey());
		} catch (JSONException e) {
			Logger.logException(TAG, e);
		}
		return object.toString();
	}



	/**
	 * On the first failure, such as an element that is not an ExceptionRecord, the loop stops and
	 * the objects built so far are returned.
	 */
	private static JSONArray exceptionArray(LinkedList exceptions) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (Object object : exceptions) {
				JSONObject jsonObject = new JSONObject();
				ExceptionRecord record = (ExceptionRecord) object;
				long timestamp = record.getEventTime();
				String exception = record.getBody();
				int count = record.getCount();
				jsonObject.put("exception", exception);
				jsonObject.put("count", count);
				// The raw event time is converted to text by TimeFormatter before it is sent.
				jsonObject.put("time", TimeFormatter.format(timestamp));
				jsonObject.put("app_version", record.getAppVersion());

				jsonArray.put(jsonObject);
			}

		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return jsonArray;
	}

	/**
	 * Maps each StringPair to ssoId from the first value and loginTime from the second; a failure
	 * keeps the entries added before it.
	 */
	private static JSONArray appStartArray(List stringPairs) {
		JSONArray jsonArray = new JSONArray();
		try {
			for (Object object : stringPairs) {
				StringPair items = (StringPair) object;
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ssoId", items.getFirst());
				jsonObject.put("loginTime", items.getSecond());
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return jsonArray;
	}

	/**
	 * Keys are put in order, so an exception from one lookup leaves that key and every later key
	 * out of the head.
	 */
	private static JSONObject buildCommonHead(Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("model", DeviceInfo.getModel());
			jsonObject.put("imei", DeviceInfo.getImei(context));
			jsonObject.put("osVersion", DeviceInfo.getOsVersion());
			jsonObject.put("carrier", DeviceInfo.getCarrier(context));
			jsonObject.put("appId", AppInfo2.getAppId(context));
			jsonObject.put("appVersion", AppInfo2.getAppVersion(context));
			jsonObject.put("channel", AppInfo2.getChannel(context));
			// A fixed number sent in every head; buildSpecialHead sends the same value.
			jsonObject.put("sdkVersion", 309);
			jsonObject.put("ssoid", SsoidProvider.getSsoid(context));
			// Taken when the head is built, as a string of epoch milliseconds, not when the record
			// was made.
			jsonObject.put("clientTime", String.valueOf(System.currentTimeMillis()));
			jsonObject.put("romVersion", "");
			jsonObject.put("access", NetworkUtil.getAccessType(context));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject;

	}

	/**
	 * Declared to return Object but always returns the JSONArray, with at most one entry.
	 */
	private static Object buildSsoArray(SpecialAppStartRecord record) {
		JSONArray jsonArray = new JSONArray();
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("ssoId", record.getSsoid());
			jsonObject.put("loginTime", record.getLoginTime());
			jsonArray.put(jsonObject);
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return jsonArray;
	}
	

	/**
	 * Optional fields are left out instead of sent empty. Example: an empty label and a dur of 0
	 * give only eventID, eventCount and eventTime; a label "x" and a dur of 1500 add eventTag "x"
	 * and duration 1500.
	 */
	public static JSONObject buildEventJson(String eventId,String eventLab,int eventCount,String eventTime,long dur){
		JSONObject object = new JSONObject();
		try {
			object.put("eventID", eventId);
			object.put("eventCount", eventCount);
			object.put("eventTime", eventTime);
			if(!TextUtils.isEmpty(eventLab))
			{
				object.put("eventTag", eventLab);
			}
			if(dur != 0)
			{
				object.put("duration", dur);
			}
		}catch(Exception e){
			Logger.logException(TAG, e);
		}
		return object;
	}
	
	// Same as the common head, but the appId comes from the record.
	private static Object buildSpecialHead(Context context,SpecialAppStartRecord record)
	{
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("model", DeviceInfo.getModel());
			jsonObject.put("imei", DeviceInfo.getImei(context));
			jsonObject.put("osVersion", DeviceInfo.getOsVersion());
			jsonObject.put("carrier", DeviceInfo.getCarrier(context));
			jsonObject.put("appId", record.getAppId());
			jsonObject.put("appVersion", AppInfo2.getAppVersion(context));
			jsonObject.put("channel", AppInfo2.getChannel(context));
			jsonObject.put("sdkVersion", 309);
			jsonObject.put("ssoid", SsoidProvider.getSsoid(context));
			jsonObject.put("clientTime", String.valueOf(System.currentTimeMillis()));
			jsonObject.put("romVersion", "");
			jsonObject.put("access", NetworkUtil.getAccessType(context));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject;
	}
	/**
	 * If appLogMap returns null, org.json's put with a null value removes the key, so the string
	 * then has a head and no body.
	 */
	public static String buildAppLogJson(Context context, LinkedList appLogs) {
		if(appLogs == null || appLogs.isEmpty()) {
			return null;
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("head", buildCommonHead(context));
			jsonObject.put("body", appLogMap(appLogs));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject.toString();
	}
	
	public static String buildActionJson(Context context, List actions) {
		if (actions == null || actions.isEmpty()) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("head", buildCommonHead(context));
			jsonObject.put("body", actionArray(actions));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject.toString();
	}
	
	/**
	 * Each ActionRecord becomes one object with its code, amount and time; a failure keeps the
	 * objects built before it.
	 */
	private static JSONArray actionArray(List actions) {
		JSONArray jsonArray = new JSONArray();
		try 
		{
			for(Object ac : actions)
			{
				ActionRecord action = (ActionRecord) ac;
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("actionCode", action.getActionCode());
				jsonObject.put("actionAmount", action.getActionAmount());
				jsonObject.put("actionTime", action.getActionTime());
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return jsonArray;
	}
	
	// Groups the log bodies into arrays keyed by their type; null on failure.
	private static JSONObject appLogMap(LinkedList appLogs) {
		JSONObject jbObject = new JSONObject();
		try {
			for(Object obj : appLogs)
			{
				AppLogRecord log = (AppLogRecord) obj;
				String type = log.getType();
				JSONObject body = log.getBody();
				JSONArray typeArray = null;
				// Example: bodies typed a, b, a give {"a":[first, third], "b":[second]}, with each
				// array in list order.
				if(jbObject.has(type)) {
					typeArray = jbObject.getJSONArray(type);
					typeArray.put(body);
				} else {
					typeArray = new JSONArray();
					typeArray.put(body);
				}
				
				// Needed to store a newly created array; for an existing type it stores the same
				// array instance again.
				jbObject.put(type, typeArray);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
			// Unlike pageVisitMap, a failure discards the whole grouping instead of returning the
			// partial object.
			return null;
		}
		return jbObject;
	}
	
	public static String buildPageVisitJson(Context context, LinkedList pageVisits) {
		if (pageVisits == null || pageVisits.isEmpty()) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("head", buildCommonHead(context));
			jsonObject.put("body", pageVisitMap(pageVisits));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject.toString();
	}

	// Groups the page visit bodies into arrays keyed by their type.
	private static JSONObject pageVisitMap(LinkedList pageVisits) {
		JSONObject jbObject = new JSONObject();
		try {
			for(Object obj : pageVisits)
			{
				PageVisitRecord pageVisit = (PageVisitRecord) obj;
				String type = pageVisit.getType();
				JSONObject body = pageVisit.getBody();
				JSONArray typeArray = null;
				if(jbObject.has(type)) {
					typeArray = jbObject.getJSONArray(type);
					typeArray.put(body);
				} else {
					typeArray = new JSONArray();
					typeArray.put(body);
				}
				
				jbObject.put(type, typeArray);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		return jbObject;
	}
	
	/**
	 * Elements must be DownloadActionRecord; the body is built by downloadArray.
	 */
	public static String buildDownloadJson(Context context, List actions) {
		if (actions == null || actions.isEmpty()) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("head", buildCommonHead(context));
			jsonObject.put("body", downloadArray(actions));
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}

		return jsonObject.toString();
	}

	/**
	 * Copies twenty fields of each record into one object; a failure keeps the objects already
	 * added.
	 */
	private static JSONArray downloadArray(List records) {
		JSONArray jsonArray = new JSONArray();
		try 
		{
			for(Object dr: records)
			{
				DownloadActionRecord d = (DownloadActionRecord) dr;
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("network", d.getNetwork());
				jsonObject.put("appVersion", d.getAppVersion());
				jsonObject.put("eventId", d.getEventId());
				jsonObject.put("eventTime", d.getEventTime());
				jsonObject.put("downSeqId", d.getDownSeqId());
				jsonObject.put("preDownStatus", d.getPreDownStatus());
				jsonObject.put("downStatus", d.getDownStatus());
				jsonObject.put("downType", d.getDownType());
				jsonObject.put("vipOpen", d.getVipOpen());
				jsonObject.put("sourceName", d.getSourceName());
				jsonObject.put("sourceVersion", d.getSourceVersion());
				jsonObject.put("fileUrl", d.getFileUrl());
				jsonObject.put("fileSize", d.getFileSize());
				jsonObject.put("fileName", d.getFileName());
				jsonObject.put("fileType", d.getFileType());
				jsonObject.put("downTime", d.getDownTime());
				jsonObject.put("downSize", d.getDownSize());
				jsonObject.put("duration", d.getDuration());
				jsonObject.put("reason", d.getReason());
				jsonObject.put("isStart", d.getIsStart());
				
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			Logger.logException(TAG, e);
		}
		// When the debug flag is set, the full array, including file URLs and names, is written to
		// the error log.
		if(Environment2.debugEnabled) {
			Log.e("XXXXXXX", jsonArray.toString());
		}
		
		return jsonArray;
	}
	
}
