package com.tencent.qqlive.ona.net;

/** The kind of network the device is on: Wi-Fi, Ethernet, or a carrier's access point. */
public enum APN {
	UN_DETECT, NO_NETWORK, WIFI, ETHERNET, LTE, CMNET, CMWAP, UNINET, UNIWAP, CTNET, CTWAP, NET3G, WAP3G, UNKNOWN, UNKNOW_WAP
}
