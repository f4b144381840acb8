/*
 * Detects the current connection with ConnectivityManager, WifiManager and TelephonyManager, maps
 * it to an APN value and caches it in currentState. Queries such as getApn() and isWifi() go
 * through getCurrentState(), which re-detects only while the APN is UN_DETECT. Callers must run
 * refreshNetwork() to pick up a change, and refreshNetwork() reports it through
 * NetworkChangeNotifier.
 */
package com.tencent.qqlive.ona.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;

public class NetworkUtils {

	/**
	 * Written only by detectNetwork(): false when the active network info is missing or
	 * unavailable, and true otherwise, including after a swallowed exception.
	 */
	private static boolean networkAvailable = true;
	
	/**
	 * Detected once at class load from the application context and replaced only by
	 * refreshNetwork().
	 */
	private static NetworkState currentState = detectNetwork(QQLiveApplication.getAppContext());
	
	private static boolean detectionPending = false;
	
	public static boolean isNetworkAvailable() {
		// Detection is retried while the cached state shows no network or is undetected, so a
		// returning connection is seen here without a separate refreshNetwork() call. A connected
		// state is returned as cached.
		if(currentState.apn == APN.UN_DETECT || currentState.apn == APN.NO_NETWORK) {
			refreshNetwork();
		}
		return networkAvailable;
	}
	
	public static boolean isProxyEnabled() {
		String proxyHost = Proxy.getDefaultHost();
		if (!TextUtils.isEmpty(proxyHost)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks run in this order, so Wi-Fi returns 3 before any carrier test. An APN in none of the
	 * groups, such as ETHERNET or UNKNOWN, returns 4.
	 */
	public static int getNetworkType() {
		if (isWifi()) {
			return 3;
		} else if (isLte()) {
			return 5;
		} else if (isCtApn()) {
			return 2;
		} else if (isCmApn()) {
			return 1;
		} else {
			return 4;
		}
	}
	
	public static boolean isWifiNetwork() {
		return isWifi();
	}

	/** True on any carrier network: connected, and neither Wi-Fi nor Ethernet. */
	public static boolean isMobileNetwork() {
		APN apn = getApn();
		return apn != APN.WIFI && apn != APN.ETHERNET && apn != APN.NO_NETWORK && apn != APN.UN_DETECT;
	}

	public static boolean isWifi() {
		return getApn() == APN.WIFI;
	}
	
	public static boolean isCmApn() {
		APN apn = getApn();
		return apn == APN.CMNET 
				|| apn == APN.CMWAP
				|| apn == APN.UNINET
				|| apn == APN.UNIWAP;
	}
	
	/**
	 * WAP3G and NET3G, which detectMobileNetwork() sets for carrier codes 0 and 1, are counted
	 * here, so getNetworkType() returns 2 for them.
	 */
	public static boolean isCtApn() {
		APN apn = getApn();
		return apn == APN.CTWAP 
				|| apn == APN.CTNET
				|| apn == APN.WAP3G
				|| apn == APN.NET3G;
	}
	
	public static boolean isLte() {
		return getApn() == APN.LTE;
	}
	
	public static NetworkState getCurrentState() {
		if(currentState.apn == APN.UN_DETECT) {
			refreshNetwork();
		}
		return currentState;
	}
	
	public static APN getApn() {
		return getCurrentState().apn;
	}
	
	public static void refreshNetwork() {
		final APN oldApn = currentState.apn;
		final String oldSsid = currentState.ssid;
		currentState = detectNetwork(QQLiveApplication.getAppContext());
		if(oldApn != currentState.apn) {
			// Leaving NO_NETWORK counts as a connect, entering it counts as a disconnect, and any
			// other APN change counts as a switch. Example: WIFI to NO_NETWORK fires
			// onApnDisconnected(WIFI).
			if(oldApn == APN.NO_NETWORK) {
				NetworkChangeNotifier.getInstance().notifyApnConnected(currentState.apn);
			} else if(currentState.apn == APN.NO_NETWORK) {
				NetworkChangeNotifier.getInstance().notifyApnDisconnected(oldApn);
			} else {
				NetworkChangeNotifier.getInstance().notifyApnSwitched(oldApn, currentState.apn);
			}
		} else {
			// When the APN is unchanged, only a Wi-Fi network change is reported, as a
			// WIFI-to-WIFI switch, and only when a non-empty old SSID differs from the new one.
			if(oldApn == APN.WIFI 
					&& currentState.apn == APN.WIFI
					&& !TextUtils.isEmpty(oldSsid)
					&& !oldSsid.equals(currentState.ssid)) {
				NetworkChangeNotifier.getInstance().notifyApnSwitched(oldApn, currentState.apn);
			}
		}
	}
	
	private static NetworkState detectNetwork(Context context) {
		
		NetworkInfo netInfo = null;
		NetworkState state = new NetworkState();
		
		try {
			// An exception while reading connectivity is swallowed, and detection carries on as if
			// a network were present.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				netInfo = cm.getActiveNetworkInfo();
			}
			if (netInfo == null || !netInfo.isAvailable()) {
				networkAvailable = false;
				state.apn = APN.NO_NETWORK;
				return state;
			}
		} catch (Exception e) {
		}
		
		networkAvailable = true;
		if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			state.apn = APN.WIFI;
			// SSID and BSSID are best effort: a Throwable from WifiManager leaves any field not
			// yet filled at its empty default.
			WifiManager wm = (WifiManager)QQLiveApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
	        if (wm != null) {
	            try {
					WifiInfo info = wm.getConnectionInfo();
					if (info != null) {
						state.bssid = info.getBSSID();
						state.ssid = info.getSSID();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
	        }
		} else if (netInfo != null && netInfo.getType() == 9) { // ethernet
			state.apn = APN.ETHERNET;
		} else {
			state = detectMobileNetwork(context);
		}
        
        return state;
    }
	
	private static NetworkState detectMobileNetwork(Context context) {
		
	    NetworkState state = new NetworkState();
		
		// get details from TelephonyManager
		final boolean proxyEnabled = isProxyEnabled();
		state.isProxy = proxyEnabled;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getNetworkOperator();
		state.operator = operator;
		int netType = tm.getNetworkType();
		state.networkType = netType;
		// LTE is decided by network type alone, before the carrier is looked up, so any operator
		// on LTE gets APN.LTE.
		if (netType == TelephonyManager.NETWORK_TYPE_LTE) {
			state.apn = APN.LTE;
		} else {
			// Example: carrier code 1 on UMTS with no proxy gives NET3G. Carrier code 0 on UMTS
			// falls to its default and gives UNKNOWN, because its 3G list has no UMTS.
			switch (getOperatorCarrier(operator)) {
				case 0: // China Mobile
					switch (netType) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
							if(proxyEnabled) {
								state.apn = APN.CMWAP;
							} else {
								state.apn = APN.CMNET;
							}
							break;
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							if(proxyEnabled) {
								state.apn = APN.WAP3G;
							} else {
								state.apn = APN.NET3G;
							}
							break;
						default:
							if(proxyEnabled) {
								state.apn = APN.UNKNOW_WAP;
							} else {
								state.apn = APN.UNKNOWN;
							}
							break;
					}
					break;
					
				case 2: // China Telecom
					switch (netType) {
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
							if(proxyEnabled) {
								state.apn = APN.CTWAP;
							} else {
								state.apn = APN.CTNET;
							}
							break;
						default:
							if(proxyEnabled) {
								state.apn = APN.UNIWAP;
							} else {
								state.apn = APN.UNINET;
							}
							break;
					}
					break;
					
				case 1: // China Unicom
					switch (netType) {
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_EDGE:
							if(proxyEnabled) {
								state.apn = APN.UNIWAP;
							} else {
								state.apn = APN.UNINET;
							}
							break;
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
							if(proxyEnabled) {
								state.apn = APN.WAP3G;
							} else {
								state.apn = APN.NET3G;
							}
							break;
						default:
							if(proxyEnabled) {
								state.apn = APN.UNKNOW_WAP;
							} else {
								state.apn = APN.UNKNOWN;
							}
							break;
					}
					break;
					
				default:
					if(proxyEnabled) {
						state.apn = APN.UNKNOW_WAP;
					} else {
						state.apn = APN.UNKNOWN;
					}
					break;
			}
		}
		
		return state;
	}
	
	public static int getOperatorCarrier(String operator) {
		// A null or empty operator returns -1, like any code not listed below, and
		// detectMobileNetwork() maps -1 to UNKNOWN or UNKNOW_WAP.
		if(TextUtils.isEmpty(operator)) {
			return -1;
		}
		
		// China Mobile
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {  
			return 0;
		} else if (operator.equals("46001")) {  
		// China Unicom
			return 1;
		} else if (operator.equals("46003")) {  
		// China Telecom
			return 2;
		}
		return -1;
	}
}
