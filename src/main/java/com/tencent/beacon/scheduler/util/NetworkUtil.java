package com.tencent.beacon.scheduler.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;

import com.tencent.beacon.scheduler.common.SdkInfo;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * network state of the app context; type 0 none, 1 mobile, 2 wifi
 */
public final class NetworkUtil {

	private static NetworkInfo activeInfo() {
		Context c = SdkInfo.getContext();
		ConnectivityManager cm = c == null ? null : (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeInfo();
		return info != null && info.isConnected();
	}

	public static int getNetworkType() {
		NetworkInfo info = activeInfo();
		if (info == null || !info.isConnected())
			return 0;
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}

	public static String getApn() {
		NetworkInfo info = activeInfo();
		return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
	}

	public static String getNetworkOperator() {
		Context c = SdkInfo.getContext();
		TelephonyManager tm = c == null ? null : (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		return tm == null || tm.getNetworkOperator() == null ? "" : tm.getNetworkOperator();
	}

	/** a mobile network with a proxy goes through it */
	public static void setupProxy(DefaultHttpClient client) {
		String host = Proxy.getDefaultHost();
		if (getNetworkType() == 1 && host != null)
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, Proxy.getDefaultPort()));
	}
}
