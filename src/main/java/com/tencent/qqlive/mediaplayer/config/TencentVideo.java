package com.tencent.qqlive.mediaplayer.config;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.Map;

/**
 * Process-wide values of the player SDK: the application context, the app's ids and the report
 * settings the app passes in.
 */
public class TencentVideo {

	private static Context mContext = null;
	private static String mVinfo = "";
	private static String mStaGuid = "";
	private static String mQQ = "";
	private static String mWxOpenID = "";
	private static String mVuserId = "";
	private static String mKpOpenID = "";
	private static String mKpAccessToken = "";
	private static String mExtraInfo = "";
	private static int mMainLoginType = 0;
	private static int mReportLog = 0;
	private static int mFirstLoadingTimeMax = 10000;
	private static int mSecondBuffingTimesMax = 1;
	private static int mIfRetryVodReport = 0;
	private static int mStaPort = 0;
	private static int mStaTimeout = 0;
	private static int mConfid = 0;
	private static int mPlayerConfId = 0;
	private static Map<String, String> mReportInfoMap = null;

	public static void init(Context context, String vinfo) {
		if (context != null) {
			mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		}
		mVinfo = vinfo;
	}

	public static Context getApplicationContext() {
		return mContext;
	}

	public static String getPackageName() {
		return mContext == null ? "" : mContext.getPackageName();
	}

	public static void setStaGuid(String guid, boolean isSave) {
		mStaGuid = guid == null ? "" : guid;
		if (isSave && mContext != null) {
			mContext.getSharedPreferences("TVK_MediaPlayerConfig", Context.MODE_PRIVATE).edit()
					.putString("sta_guid", mStaGuid).commit();
		}
	}

	public static String getStaGuid() {
		if ((mStaGuid == null || mStaGuid.length() == 0) && mContext != null) {
			mStaGuid = mContext.getSharedPreferences("TVK_MediaPlayerConfig", Context.MODE_PRIVATE)
					.getString("sta_guid", "");
		}
		return mStaGuid;
	}

	public static void setQQ(String qq) {
		mQQ = qq == null ? "" : qq;
	}

	public static String getQQ() {
		return mQQ;
	}

	public static String getWxOpenID() {
		return mWxOpenID;
	}

	public static String getVuserId() {
		return mVuserId;
	}

	public static String getKpOpenID() {
		return mKpOpenID;
	}

	public static String getKpAccessToken() {
		return mKpAccessToken;
	}

	public static String getExtraInfo() {
		return mExtraInfo;
	}

	public static int getMainLoginType() {
		return mMainLoginType;
	}

	public static int getReportLog() {
		return mReportLog;
	}

	public static void setReportLog(int reportLog) {
		mReportLog = reportLog;
	}

	public static int getReprotLogFirstLoadingTimeMAX() {
		return mFirstLoadingTimeMax;
	}

	public static void setReprotLogFirstLoadingTimeMAX(int max) {
		mFirstLoadingTimeMax = max;
	}

	public static int getReprotLogSecondBuffingTimesMAX() {
		return mSecondBuffingTimesMax;
	}

	public static void setReprotLogSecondBuffingTimesMAX(int max) {
		mSecondBuffingTimesMax = max;
	}

	public static void setIfRetryVodReport(int ifRetry) {
		mIfRetryVodReport = ifRetry;
	}

	public static void setStaPort(int port) {
		mStaPort = port;
	}

	public static void setStaTimeout(int timeout) {
		mStaTimeout = timeout;
	}

	public static void setConfid(int confid) {
		mConfid = confid;
	}

	public static int getConfid() {
		return mConfid;
	}

	public static int getPlayerConfId() {
		return mPlayerConfId;
	}

	public static Map<String, String> getReportInfoMap() {
		return mReportInfoMap;
	}

	public static void log(String tag, String msg) {
		LogUtil.printTag("TencentVideo.java", 0, 40, tag, msg);
	}

	/** The query parameters that the app's CGI requests end with. */
	public static class UrlBuilder {
		public static String commonSuffix(int platform) {
			return "&platform=" + platform + "&guid=" + getStaGuid() + "&otype=json";
		}

		public static String specialSuffix(int platform) {
			return commonSuffix(platform) + (mQQ == null || mQQ.length() == 0 ? "" : "&qq=" + mQQ);
		}
	}
}
