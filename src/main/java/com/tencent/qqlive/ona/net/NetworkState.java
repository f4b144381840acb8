/*
 * Snapshot filled by NetworkUtils detection; any field that detection does not set keeps these
 * defaults.
 */
package com.tencent.qqlive.ona.net;

public class NetworkState {
	
	public APN apn = APN.UN_DETECT;
	public String operator = "";
	public int networkType = -1;
	public boolean isProxy = false;
	public String bssid = "";
	public String ssid = "";
}
