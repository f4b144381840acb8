package com.tencent.httpproxy.apiinner;

/**
 * Errors, speed and times of one play's downloads.
 */
public interface IQualityReport {
	int getCGINetErrors();
	int getCDNNetErrors();
	int getCGIHttpErrors();
	int getCDNHttpErrors();
	int getCGIServerErrors();
	int getCDNSpeed();
	int getPrepareTime();
	int getFirstArrivalTime();
	String getStateInfo();
}
