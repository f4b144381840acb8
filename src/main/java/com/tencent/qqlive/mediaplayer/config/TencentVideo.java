package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What the player keeps about the host app and its user: the app context, the QQ and GUID that go
 * into reports, and the report settings that the app's config hands down.
 */
public class TencentVideo {
	private static Context applicationContext;
	private static String packageName = "";
	private static String vinfo;
	private static String qq;
	private static String staGuid = "";
	private static int reportLog = 0;
	private static int reprotLogFirstLoadingTimeMAX = 10000;
	private static int reprotLogSecondBuffingTimesMAX = 1;
	private static int ifRetryVodReport = 0;
	private static short staPort;
	private static int staTimeout;
	private static int confid;
	private static int playerConfId;
	private static int mainLoginType;
	private static String wxOpenID;
	private static String vuserId;
	private static String kpOpenID;
	private static String kpAccessToken;
	private static String extraInfo;
	private static final Map<String, String> reportInfoMap = new HashMap<String, String>();

	public static void init(Context context, String info) {
		applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		packageName = context.getPackageName();
		vinfo = info;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static String getPackageName() {
		return packageName;
	}

	public static void setQQ(String value) {
		qq = value;
	}

	public static String getQQ() {
		return qq;
	}

	public static void setStaGuid(String guid, boolean fromHost) {
		staGuid = guid == null ? "" : guid;
	}

	public static String getStaGuid() {
		return staGuid;
	}

	/** Bits that turn the player's report logs on, one bit per kind. */
	public static void setReportLog(int value) {
		reportLog = value;
	}

	public static int getReportLog() {
		return reportLog;
	}

	public static void setReprotLogFirstLoadingTimeMAX(int value) {
		reprotLogFirstLoadingTimeMAX = value;
	}

	public static int getReprotLogFirstLoadingTimeMAX() {
		return reprotLogFirstLoadingTimeMAX;
	}

	public static void setReprotLogSecondBuffingTimesMAX(int value) {
		reprotLogSecondBuffingTimesMAX = value;
	}

	public static int getReprotLogSecondBuffingTimesMAX() {
		return reprotLogSecondBuffingTimesMAX;
	}

	public static void setIfRetryVodReport(int value) {
		ifRetryVodReport = value;
	}

	public static void setStaPort(short port) {
		staPort = port;
	}

	public static void setStaTimeout(int timeout) {
		staTimeout = timeout;
	}

	public static void setConfid(int value) {
		confid = value;
	}

	public static int getConfid() {
		return confid;
	}

	public static int getPlayerConfId() {
		return playerConfId;
	}

	public static int getMainLoginType() {
		return mainLoginType;
	}

	public static String getWxOpenID() {
		return wxOpenID;
	}

	public static String getVuserId() {
		return vuserId;
	}

	public static String getKpOpenID() {
		return kpOpenID;
	}

	public static String getKpAccessToken() {
		return kpAccessToken;
	}

	public static String getExtraInfo() {
		return extraInfo;
	}

	/** Extra key-value pairs the host wants in every report. */
	public static Map<String, String> getReportInfoMap() {
		return reportInfoMap;
	}

	/** The query parameters that the app's CGI requests end with. */
	public static class UrlBuilder {
		public static String commonSuffix(int platform) {
			return "&platform=" + platform + "&guid=" + staGuid + "&otype=json";
		}

		public static String specialSuffix(int platform) {
			return commonSuffix(platform) + (qq == null ? "" : "&qq=" + qq);
		}
	}
}
