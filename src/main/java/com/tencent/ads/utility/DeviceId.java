/*
 * Produces a device identifier once per process and caches it in a static field. getDeviceId
 * triggers readOpenUdid, which looks for a stored value in a shared preferences file. It reads
 * another package's preferences when that package context can be created, and otherwise its own.
 * When no value is stored, generateDeviceId derives one and readOpenUdid writes it back.
 */
package com.tencent.ads.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceId {
	
	private static String deviceId;
	private static void readOpenUdid() {
		Context ctx = AdUtils.CONTEXT;
		// Without AdUtils.CONTEXT the field stays null, so getDeviceId returns null and tries
		// again on the next call.
		if (ctx != null) {
			try {
				// If the package context can't be created, ctx stays the app's own context and its
				// own preferences are used.
				ctx = ctx.createPackageContext("net.openudid.android", Context.CONTEXT_IGNORE_SECURITY);
			} catch (Throwable ignored) {
			}

			final SharedPreferences prefs = ctx.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE); 
			final String udid = prefs.getString("openudid", null);
			if (udid == null) {
				generateDeviceId(ctx);
				final SharedPreferences.Editor editor = prefs.edit();
				editor.putString("openudid", deviceId);
				editor.commit();
			} else {
				deviceId = udid;
			}
		}
	}
	
	public static String getDeviceId() {
		if(deviceId == null) {
			try {
				readOpenUdid();
			} catch(Throwable ignored) {
				// Any failure caches an empty string, which stops later retries.
				deviceId = "";
			}
		}
		return deviceId;
	}
	
	private static void generateDeviceId(Context context) {
		// Sources are tried in the order Wi-Fi MAC, ANDROID_ID, IMEI, random UUID. Each of the
		// first three is prefixed with its label before going through AdUtils.toMd5.
		setIdFromWifiMac(context);
		
		//android_id
		if (deviceId == null) {
			String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

			// ANDROID_ID is used only when it is longer than 14 chars and is not the one excluded
			// value.
			if (aid != null && aid.length() > 14 && !aid.equals("9774d56d682e549c")) {
				deviceId = AdUtils.toMd5("ANDROID:" + aid);
			} else {
				deviceId = null;
				setIdFromImei(context);
				
				if (deviceId == null) {
					deviceId = AdUtils.toMd5(AdUtils.getUUID());			
				}
			}
		}
	}
	
	private static void setIdFromImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			// A null manager or an id shorter than 3 chars throws, and the catch leaves deviceId
			// unchanged.
			if (id != null && !id.substring(0,3).equals("000")) {
				deviceId = AdUtils.toMd5("IMEI:" + id);
			}
		} catch (Exception ignored) {
		}
	}
	
	private static void setIdFromWifiMac(Context context) {
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifiManager.getConnectionInfo().getMacAddress();
			if (mac != null && !mac.equals("02:00:00:00:00:00")) {
				deviceId = AdUtils.toMd5("WIFIMAC:" + mac);
			}
		} catch (Exception e) {
		}
	}
}
