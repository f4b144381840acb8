package com.tencent.qqlive.ona.photo.util;

import android.net.ConnectivityManager;

/**
 * Network types on which photos load in full without asking: Wi-Fi and wired.
 */
public class NetworkTypeUtils {

	public static boolean isSupportedNetworkType(int type) {
		return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET;
	}
}
