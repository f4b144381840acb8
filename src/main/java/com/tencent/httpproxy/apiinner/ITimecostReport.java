package com.tencent.httpproxy.apiinner;

/**
 * Times spent on the requests of one play.
 */
public interface ITimecostReport {
	String getPlayURL();
	String getCDNID();
	int getDNSTime(int cgitype);
	int getConnectTime(int cgitype);
	int getErrorCode(int cgitype);
	int getDataRecvTime(int cgitype);
	int getvinfo();
	int getkey();
	int getM3U8();
	int getTS(int cgitype);
	int syncTime();
}
