/*
 * Formats a log entry as a pipe-separated line that starts with the device's current network
 * class. The network is read from the active connection's type name (Wi-Fi) or, failing that, from
 * the telephony network type, on every call to format.
 */
package com.tencent.oma.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public final class NetworkLogFormatter extends LogFormatter {

	private Context context;
	
	public NetworkLogFormatter(Context context_) {
		context = context_;
	}
	
	@Override
	public final String format(LogLevel level, String tag, String msg,Throwable exception) {
		String log = "";
		// A missing level, tag or message yields an empty string rather than a line.
		if (level == null || TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg))
			log = "";
		else {
			StringBuilder sb = new StringBuilder();
			String network = null;
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
			// Any non-Wi-Fi case, including no active network, falls through to the telephony
			// type; for example NETWORK_TYPE_LTE gives "4G", and unlisted types give "unknown".
			if (info != null && info.getTypeName().equalsIgnoreCase("WIFI")) {
				network = "wifi";
			} else {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					int type = telephonyManager.getNetworkType();
					switch (type) {
					// 2G
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						network = "2G";
						break;

					// 3G
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
						network = "3G";
						break;
						
					case TelephonyManager.NETWORK_TYPE_LTE:
						network = "4G";
						break;

					default:
						network = "unknown";
						break;
					}
				} else {
					network = "unknown";
				}
			}
			sb.append(network).append("|");
			sb.append(System.currentTimeMillis()).append("|");
			sb.append(level.getLabel()).append("|");
			// Two empty fields follow the label and the tag is not written, so "hello" on Wi-Fi
			// becomes wifi|<millis>|<label>|||hello.
			sb.append("|");
			sb.append("|");
			sb.append(msg);
			
			if(exception != null)
			{
				// The stack trace follows the message after one space, in the same entry.
				sb.append(" ").append(android.util.Log.getStackTraceString(exception));
			}
			
			log = sb.toString();
		}
		return log;
	}

}
