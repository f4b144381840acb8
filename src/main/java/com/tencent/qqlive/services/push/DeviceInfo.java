package com.tencent.qqlive.services.push;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * the device identity the push server knows: the guid, and the sim's imsi and imei for reports
 */
final class DeviceInfo {

	static String getDeviceId(Context context) {
		return PushConfig.getInstance().getGuid();
	}

	static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String s = tm == null ? null : tm.getSubscriberId();
			return s == null ? "" : s;
		} catch (Exception e) {
			return "";
		}
	}

	static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String s = tm == null ? null : tm.getDeviceId();
			return s == null ? "" : s;
		} catch (Exception e) {
			return "";
		}
	}

	static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
